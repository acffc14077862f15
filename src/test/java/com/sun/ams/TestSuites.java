/*
 * Provides the fixtures the installer and task tests share. A static block starts a loopback HTTP
 * server that answers each path from the FILES table; serve puts bytes in that table and returns
 * their URL. compile runs the system Java compiler at run time, jar and jad build suite files, and
 * serveSuite combines them into a served suite. install drives the installer with a Progress
 * listener and waits for done. Progress answers every question with one settable answer and
 * records stages, update questions and the done code for tests to check.
 */
package com.sun.ams;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.tools.ToolProvider;

/**
 * Makes suites for the tests: classes compiled at run time, JARs, jads, and
 * a loopback HTTP server that serves them, "/secure/" ones to user:secret
 * alone.
 */
final class TestSuites {

    /** The served files by path. */
    static final Hashtable FILES = new Hashtable();

    /** The server's base URL. */
    static final String BASE;

    static {
        try {
            // Port 0 makes the system pick a free port, so BASE has to be read back after start.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    String path = exchange.getRequestURI().getPath();
                    // FILES is read on each request, so files served after startup are found;
                    // Hashtable's synchronized methods let the server thread read what test
                    // threads put there.
                    byte[] body = (byte[]) FILES.get(path);
                    String auth = "Basic " + Base64.getEncoder().encodeToString(
                            "user:secret".getBytes("UTF-8"));
                    // A missing path gives 404 before any credential check. A /secure/ path gives
                    // 401 unless the header is exactly Basic user:secret. Anything else gives 200.
                    // For example, /secure/app.jad with no Authorization header gives 401.
                    int status = body == null ? 404 : path.startsWith("/secure/")
                            && !auth.equals(exchange.getRequestHeaders().getFirst(
                                    "Authorization")) ? 401 : 200;
                    // A length of -1 tells HttpExchange there is no response body, so only a 200
                    // writes bytes.
                    exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
                    if (status == 200) {
                        exchange.getResponseBody().write(body);
                    }
                    exchange.close();
                }
            });
            server.start();
            BASE = "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            // An IOException here makes the class fail to initialize, so every use of TestSuites
            // then fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestSuites() {
    }

    /**
     * Serves bytes at a path.
     *
     * @return the URL
     */
    static String serve(String path, byte[] data) {
        // A later put replaces the bytes at the same path, which lets tests reuse paths such as
        // /signed/app.jad with new contents.
        FILES.put(path, data);
        return BASE + path;
    }

    /**
     * Gets a certificate of the test keystore.
     */
    static X509Certificate certificate(String alias) throws Exception {
        return (X509Certificate) keys().getCertificate(alias);
    }

    /**
     * Loads the test keystore.
     */
    static KeyStore keys() throws Exception {
        // The store is reloaded from the classpath resource on each call, with the password the
        // tests also use for its keys.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(TestSuites.class.getResourceAsStream("/certs.p12"), "changeit".toCharArray());
        return keys;
    }

    /**
     * Compiles classes, given as "ClassName", "source", ... pairs.
     *
     * @return the class files by class name
     */
    static Hashtable compile(String... namesAndSources) throws IOException {
        // A fresh temporary directory per call keeps class files from earlier compiles apart.
        File dir = Files.createTempDirectory("classes").toFile();
        Vector args = new Vector();
        args.add("-d");
        args.add(dir.getPath());
        // Names sit at even indexes and sources at the odd ones, so an odd count makes
        // namesAndSources[i + 1] throw.
        for (int i = 0; i < namesAndSources.length; i += 2) {
            File source = new File(dir, namesAndSources[i] + ".java");
            Files.write(source.toPath(), namesAndSources[i + 1].getBytes("UTF-8"));
            args.add(source.getPath());
        }
        // Null streams send compiler output to the standard streams, and a non-zero result means
        // compilation failed.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null,
                (String[]) args.toArray(new String[0])) != 0) {
            throw new IOException("compile failed");
        }
        Hashtable classes = new Hashtable();
        // Only Name.class is read for each given name, so nested classes compiled to other files
        // are not returned; the keys double as JAR entry names at the root.
        for (int i = 0; i < namesAndSources.length; i += 2) {
            classes.put(namesAndSources[i] + ".class", Files.readAllBytes(
                    new File(dir, namesAndSources[i] + ".class").toPath()));
        }
        return classes;
    }

    /**
     * Builds a JAR whose manifest has the given "Name: Value" lines.
     */
    static byte[] jar(Hashtable entries, String... attributes) throws IOException {
        Manifest manifest = new Manifest();
        // The manifest version is set before the given attributes, which are added as main
        // attributes.
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        for (int i = 0; i < attributes.length; i++) {
            // Splitting at the first ": " keeps later ": " inside the value; a line without one
            // leaves pair with one element, and pair[1] throws.
            String[] pair = attributes[i].split(": ", 2);
            manifest.getMainAttributes().putValue(pair[0], pair[1]);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream(bytes, manifest);
        // Entries follow Hashtable order, which is unspecified.
        for (Object name : entries.keySet()) {
            out.putNextEntry(new JarEntry((String) name));
            out.write((byte[]) entries.get(name));
        }
        // Closing finishes the archive, so the bytes are complete only after it.
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Builds a jad from "Name: Value" lines.
     */
    static byte[] jad(String... lines) throws IOException {
        // Lines are joined with newlines and one more is added to end the last line; an empty line
        // becomes a blank one.
        return (String.join("\n", lines) + "\n").getBytes("UTF-8");
    }

    /**
     * Serves an application suite's JAR and jad under /name/ and gives the
     * jad's URL; the JAR holds entries and the jad holds extra lines.
     */
    static String serveSuite(String name, String version, Hashtable entries,
            String... extra) throws IOException {
        // The manifest and the jad carry the same name, version and "Tests" vendor, which lookups
        // by getSuiteInfo(name, "Tests") rely on.
        byte[] jar = jar(entries, "MIDlet-Name: " + name, "MIDlet-Vendor: Tests",
                "MIDlet-Version: " + version);
        serve("/" + name + "/app.jar", jar);
        Vector lines = new Vector();
        lines.add("MIDlet-Name: " + name);
        lines.add("MIDlet-Vendor: Tests");
        lines.add("MIDlet-Version: " + version);
        // The relative JAR URL resolves against the jad's URL to the app.jar served just above.
        lines.add("MIDlet-Jar-URL: app.jar");
        // The size comes from the JAR bytes actually served.
        lines.add("MIDlet-Jar-Size: " + jar.length);
        for (int i = 0; i < extra.length; i++) {
            lines.add(extra[i]);
        }
        return serve("/" + name + "/app.jad", jad((String[]) lines.toArray(new String[0])));
    }

    /**
     * Removes every suite of the store.
     */
    static void removeAll() throws Exception {
        // Removes every suite that getSuites returns for this argument.
        SuiteInfo[] suites = AmsFactory.getStoreManager().getSuites(7);
        for (int i = 0; i < suites.length; i++) {
            suites[i].remove(true);
        }
    }

    /**
     * Installs from a jad's URL, answering yes, and gives done's code.
     */
    static int install(String url) throws InterruptedException {
        Progress progress = new Progress();
        // The installer starts only when initialize returns non-null; otherwise only a done call
        // from the installer can end the wait.
        if (AmsFactory.getAppInstaller().initialize(url, progress) != null) {
            AmsFactory.getAppInstaller().start();
        }
        return progress.await();
    }

    /**
     * A progress listener that records what it hears and gives set answers.
     */
    static class Progress implements AppInstallerProgressListener,
            LinkInstallerProgressListener {

        /** The answer to each question. */
        boolean answer = true;

        /** The credentials to give, or null. */
        String[] credentials;

        /** The stages reported, at 0 percent. */
        final Vector stages = new Vector();

        /** The versions that confirmUpdate was asked about. */
        final Vector updates = new Vector();

        /** The code of done, or -100 before it. */
        volatile int code = -100;

        /** How many times done was called. */
        int doneCalls;

        private final CountDownLatch latch = new CountDownLatch(1);

        /** Waits for done and gives its code. */
        int await() throws InterruptedException {
            // The timeout result is ignored, so if done never comes this returns -100 after 20
            // seconds, which the caller sees as a failing code.
            latch.await(20, TimeUnit.SECONDS);
            return code;
        }

        public void updateStatus(int stage, int status) {
            // Only status 0 is kept, so each stage is recorded once, as it starts.
            if (status == 0) {
                stages.add(new Integer(stage));
            }
        }

        /**
         * Synchronized so that repeated calls do not lose doneCalls counts; only the first call
         * releases the latch, and code holds the latest value.
         */
        public synchronized void done(int success) {
            code = success;
            doneCalls++;
            latch.countDown();
        }

        public boolean confirmRedirect(String url) {
            return answer;
        }

        public boolean confirmGrantMaximumPermissions(Vector p, boolean allow) {
            return answer;
        }

        public boolean confirmInstallUnverified() {
            return answer;
        }

        /**
         * Both credential questions give the same array, or null when none is set.
         */
        public String[] getNetworkAccessCredentials() {
            return credentials;
        }

        public String[] getResourceAccessCredentials() {
            return credentials;
        }

        /**
         * Records each version asked about before answering, so tests can check whether an update
         * was offered.
         */
        public boolean confirmUpdate(int oldVersion) {
            updates.add(new Integer(oldVersion));
            return answer;
        }

        public boolean confirmJarDownload(int sizeFromJad) {
            return answer;
        }

        public boolean keepRMS() {
            return answer;
        }

        public boolean confirmAuthPath(String[] acceptedCertificates) {
            return answer;
        }
    }
}
