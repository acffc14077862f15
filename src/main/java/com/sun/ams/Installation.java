/*
 * Carries one installation through its stages and reports them to the caller's listener and, once
 * started, to the listener the store hands back. prepare runs on the caller's thread: it takes or
 * fetches the descriptor, reads it as a jad's key: value lines or as a JAR's manifest, builds the
 * pending suite and checks the attributes an installation needs. start runs run on a new thread,
 * which checks the installed version, downloads, verifies and, when signed, authenticates the JAR,
 * fetches missing libraries and puts the suite in the store. Every failure is a Failure carrying
 * its code, and every path ends in done, which acts once and frees the installer's slot.
 */
package com.sun.ams;

import static com.sun.ams.SuiteInstallerProgressListener.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * One installation, from its descriptor to the store: the descriptor is
 * fetched and checked by <code>prepare</code>, the rest runs on a thread of
 * its own after <code>start</code>.
 */
class Installation implements Runnable, InstallerErrorCodes {

    /**
     * An installation's failure, carrying its code for <code>done</code>.
     */
    static final class Failure extends Exception {

        /** The code for <code>done</code>. */
        final int code;

        /**
         * Creates a failure.
         *
         * @param code the code for <code>done</code>
         */
        Failure(int code) {
            super("Installation failed: " + code);
            this.code = code;
        }
    }

    /** The names of the attributes that the JAR manifest must repeat. */
    private static final String[] REPEATED = {"Name", "Vendor", "Version"};

    /** The codes of a mismatch of each of REPEATED. */
    private static final int[] MISMATCH = {
        SUITE_NAME_MISMATCH, VENDOR_MISMATCH, VERSION_MISMATCH
    };

    /** The installer that runs this installation. */
    private final AppInstallerImpl installer;

    /** The caller's progress listener. */
    private final SuiteInstallerProgressListener progress;

    /** The store listener's progress listener, or null. */
    private SuiteInstallerProgressListener storeProgress;

    /** Whether a same or newer installed version may be replaced. */
    private final boolean enforceUpgrade;

    /** The suite being installed, once its descriptor is read. */
    SuiteInfoImpl suite;

    /** The JAR, once it is in hand. */
    private byte[] jar;

    /** Whether start() was called. */
    private boolean started;

    /** Whether cancel() was called after start(). */
    private volatile boolean canceled;

    /** Whether done() was called. */
    private boolean ended;

    /**
     * Creates an installation.
     *
     * @param installer the installer that runs it
     * @param progress the caller's progress listener
     * @param enforceUpgrade whether a same or newer version may be replaced
     */
    Installation(AppInstallerImpl installer,
            SuiteInstallerProgressListener progress, boolean enforceUpgrade) {
        this.installer = installer;
        this.progress = progress;
        this.enforceUpgrade = enforceUpgrade;
    }

    /**
     * Fetches and checks the descriptor and makes the pending suite.
     *
     * @param suiteType the type of suite to install
     * @param url the descriptor's URL, or null when it is given
     * @param type "jad" or "jar"
     * @param name the name to install the suite under, or null
     * @param descriptor the descriptor, or null to fetch it from url
     * @throws Failure if the descriptor can't be had or is not valid
     */
    void prepare(int suiteType, String url, String type, String name,
            byte[] descriptor) throws Failure {
        // The type is checked before any fetch and with case counted, so "JAR" fails at once with
        // INVALID_JAD_TYPE.
        boolean jadType = "jad".equals(type);
        if (!jadType && !"jar".equals(type)) {
            throw new Failure(INVALID_JAD_TYPE);
        }
        status(DOWNLOADING_DESCRIPTOR, 0);
        // Given bytes win over the URL; the URL is still passed to the suite below as its download
        // URL, the base for a relative Jar-URL.
        byte[] data = descriptor != null ? descriptor : fetch(
                toUrl(null, url, INVALID_JAD_URL), false,
                JAD_SERVER_NOT_FOUND, JAD_NOT_FOUND);
        Hashtable attributes = parse(jadType, data);
        if (suiteType == SuiteInfo.ST_LINK) {
            suite = new SuiteInfoImpl(suiteType, attributes, null, url);
            suite.linkType = type;
        } else {
            suite = new AppSuiteImpl(attributes, name, url);
            // When the descriptor is a whole JAR, the same bytes are the JAR, so install later
            // skips the download and the size check.
            jar = jadType ? null : data;
        }
        // A given name lets a descriptor without one pass; the remaining checks still apply.
        check(suite, jadType, name != null);
        status(DOWNLOADING_DESCRIPTOR, 100);
    }

    /**
     * Makes a URL.
     *
     * @param base the URL that spec is relative to, or null
     * @param spec the URL
     * @param invalid the code of a malformed URL
     * @return the URL
     * @throws Failure if the URL is malformed
     */
    static URL toUrl(String base, String spec, int invalid) throws Failure {
        try {
            // A relative spec is resolved against base: ".../apps/a.jad" with "a.jar" gives
            // ".../apps/a.jar", while an absolute spec ignores base; with no base a relative spec
            // is malformed and gives the invalid code.
            return new URL(base == null ? null : new URL(base), spec);
        } catch (MalformedURLException e) {
            throw new Failure(invalid);
        }
    }

    /**
     * Fetches a resource, asking for credentials once on HTTP 401.
     *
     * @param url the resource's URL
     * @param resource whether to ask for resource, not network, credentials
     * @param serverNotFound the code of an unreachable server
     * @param notFound the code of a missing resource
     * @return the resource's bytes
     * @throws Failure if the resource can't be had
     */
    byte[] fetch(URL url, boolean resource, int serverNotFound, int notFound)
            throws Failure {
        String authorization = null;
        try {
            // The loop runs at most twice: the first try has no Authorization; after a 401
            // credentials are asked once, and a second 401 finds authorization set and ends in
            // UNAUTHORIZED.
            while (true) {
                URLConnection connection = url.openConnection();
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization);
                }
                // Connections that are not HTTP, such as file: URLs, have no response code and are
                // read at once.
                if (!(connection instanceof HttpURLConnection)
                        || ((HttpURLConnection) connection).getResponseCode()
                        != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // HttpURLConnection throws FileNotFoundException here for a 404 and another
                    // IOException for other error codes, which the catches below turn into
                    // notFound and IO_ERROR.
                    return SuiteInfoImpl.readAll(connection.getInputStream());
                }
                String[] credentials = authorization == null
                        ? credentials(resource) : null;
                if (credentials == null) {
                    throw new Failure(UNAUTHORIZED);
                }
                // Basic authorization is "user:password" in UTF-8, Base64-encoded: user "u" and
                // password "p" give "Basic dTpw"; the array must hold at least two elements.
                authorization = "Basic " + Base64.getEncoder().encodeToString(
                        (credentials[0] + ":" + credentials[1]).getBytes("UTF-8"));
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException and the other two are caught before IOException because they
            // are subclasses of it; in the other order, every failure would be IO_ERROR.
            throw new Failure(notFound);
        } catch (UnknownHostException e) {
            throw new Failure(serverNotFound);
        } catch (ConnectException e) {
            throw new Failure(serverNotFound);
        } catch (IOException e) {
            throw new Failure(IO_ERROR);
        }
    }

    /**
     * Asks the caller's listener for credentials.
     *
     * @param resource whether to ask for resource, not network, credentials
     * @return {user, password}, or null
     */
    private String[] credentials(boolean resource) {
        // A link's listener offers only network credentials, so the resource flag is not used for
        // links.
        if (progress instanceof LinkInstallerProgressListener) {
            return ((LinkInstallerProgressListener) progress)
                    .getNetworkAccessCredentials();
        }
        AppInstallerProgressListener app = (AppInstallerProgressListener) progress;
        return resource ? app.getResourceAccessCredentials()
                : app.getNetworkAccessCredentials();
    }

    /**
     * Reads a descriptor's attributes.
     *
     * @param jadType whether it is a jad rather than a JAR
     * @param data the descriptor
     * @return the attributes
     * @throws Failure if a JAR can't be read
     */
    static Hashtable parse(boolean jadType, byte[] data) throws Failure {
        Hashtable attributes = new Hashtable();
        try {
            if (!jadType) {
                Manifest manifest = new JarInputStream(
                        new ByteArrayInputStream(data)).getManifest();
                // A JAR without a manifest gives an empty table, which check then rejects for its
                // first missing attribute.
                return manifest == null ? attributes : attributes(manifest);
            }
            // Any line ending is accepted and each line splits at its first colon, so values keep
            // later colons: "Jar-URL: a:b" gives key "Jar-URL" and value "a:b"; lines with no
            // colon or a leading one are skipped, and a later duplicate key wins.
            String[] lines = new String(data, "UTF-8").split("\r\n|\r|\n");
            for (int i = 0; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    attributes.put(lines[i].substring(0, colon).trim(),
                            lines[i].substring(colon + 1).trim());
                }
            }
            return attributes;
        } catch (IOException e) {
            throw new Failure(CORRUPT_JAR);
        }
    }

    /**
     * Gets a manifest's main attributes.
     *
     * @param manifest the manifest
     * @return the attributes by name
     */
    static Hashtable attributes(Manifest manifest) {
        Hashtable attributes = new Hashtable();
        Attributes main = manifest.getMainAttributes();
        for (Iterator i = main.keySet().iterator(); i.hasNext(); ) {
            Object key = i.next();
            // Keys are Attributes.Name objects and are stored by their string form, so lookups
            // elsewhere use plain String keys.
            attributes.put(key.toString(), main.get(key));
        }
        return attributes;
    }

    /**
     * Checks that a descriptor has what an installation needs.
     *
     * @param suite the suite that it describes
     * @param jadType whether it is a jad rather than a JAR
     * @param named whether the suite's name was given
     * @throws Failure naming what is missing or not valid
     */
    static void check(SuiteInfoImpl suite, boolean jadType, boolean named)
            throws Failure {
        String version = suite.attr("Version");
        if (suite.attr("Name") == null && !named) {
            throw new Failure(MISSING_SUITE_NAME);
        } else if (suite.vendor == null) {
            throw new Failure(MISSING_VENDOR);
        } else if (version == null) {
            throw new Failure(MISSING_VERSION);
        } else if (!version.matches("\\d+(\\.\\d+){0,2}")) {
            throw new Failure(INVALID_VERSION);
        } else if (jadType && suite.attr("Jar-URL") == null) {
            throw new Failure(MISSING_JAR_URL);
        } else if (jadType && !String.valueOf(suite.attr("Jar-Size")).matches("\\d+")) {
            throw new Failure(MISSING_JAR_SIZE);
        }
    }

    /**
     * Reports a stage's progress to the caller's and the store's listeners.
     *
     * @param stage the stage
     * @param percent the progress in it
     */
    private void status(int stage, int percent) {
        progress.updateStatus(stage, percent);
        if (storeProgress != null) {
            storeProgress.updateStatus(stage, percent);
        }
    }

    /**
     * Enters a stage unless the installation was canceled.
     *
     * @param stage the stage
     * @throws Failure CANCELED if it was
     */
    private void stage(int stage) throws Failure {
        // canceled is checked only here, so a cancel during a download takes effect when the next
        // stage begins.
        if (canceled) {
            throw new Failure(CANCELED);
        }
        status(stage, 0);
    }

    /**
     * Ends the installation, once, telling both listeners.
     *
     * @param code the code for <code>done</code>
     */
    void done(int code) {
        // The flag is set under the lock but the listeners are called outside it; release runs
        // first, so a listener that begins a new installation from inside done finds the slot
        // free.
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
        }
        installer.release(this);
        progress.done(code);
        if (storeProgress != null) {
            storeProgress.done(code);
        }
    }

    /**
     * Cancels the installation: at once before start(), else before its
     * next stage.
     */
    synchronized void cancel() {
        // Before start, cancel ends the installation at once, freeing the slot; once started, it
        // only sets the flag for stage. Being synchronized with start, it can't fall between
        // start's test and its thread.
        if (started) {
            canceled = true;
        } else {
            done(CANCELED);
        }
    }

    /**
     * Tells the store's listener and runs the installation in the background.
     */
    synchronized void start() {
        // A second start, or one after the installation ended (for example canceled before start),
        // does nothing.
        if (started || ended) {
            return;
        }
        started = true;
        SuiteStoreListener listener = AmsFactory.STORE.listener;
        if (listener != null) {
            // storeProgress is set before the thread starts, so run sees it without further
            // locking.
            storeProgress = listener.notifySuiteInstalling(suite);
        }
        new Thread(this, "AMS installer").start();
    }

    /**
     * Runs the installation from the check against the store to done().
     */
    public void run() {
        int code = NO_ERROR;
        try {
            // An installed suite with the same name, vendor and type decides what follows. With
            // enforceUpgrade false, installed "1.2" and new "1.1" give OLD_VERSION and equal
            // versions give ALREADY_INSTALLED; STATE_UPDATE_DENIED gives ALREADY_INSTALLED either
            // way. Every other case, newer versions included, asks the caller, and a no is
            // CANCELED.
            SuiteInfoImpl old = AmsFactory.STORE.find(suite.name, suite.vendor,
                    suite.suiteType);
            if (old != null) {
                int oldVersion = SuiteInfoImpl.versionNumber(old.attr("Version"));
                int newVersion = SuiteInfoImpl.versionNumber(suite.attr("Version"));
                if ((old.state & SuiteInfo.STATE_UPDATE_DENIED) != 0
                        || !enforceUpgrade && oldVersion == newVersion) {
                    throw new Failure(ALREADY_INSTALLED);
                } else if (!enforceUpgrade && oldVersion > newVersion) {
                    throw new Failure(OLD_VERSION);
                } else if (!confirmUpdate(oldVersion)) {
                    throw new Failure(CANCELED);
                }
            }
            // Links skip download and verification and go straight to storing.
            if (suite.suiteType == SuiteInfo.ST_APPLICATION) {
                install();
            }
            stage(STORING);
            AmsFactory.STORE.put(suite);
            status(STORING, 100);
        } catch (Failure e) {
            code = e.code;
        } catch (RuntimeException e) {
            // Runtime errors such as a failed cast or number parse become OTHER_ERROR, so done
            // still runs and the slot is freed.
            code = OTHER_ERROR;
        }
        // On failure the temporary JAR written by verify is deleted; on success it stays as the
        // suite's JAR.
        if (code != NO_ERROR && suite.jarFile != null) {
            suite.jarFile.delete();
        }
        done(code);
    }

    /**
     * Downloads and verifies an application suite's JAR and installs the
     * libraries that it needs.
     *
     * @throws Failure if a stage fails or the installation was canceled
     */
    private void install() throws Failure {
        AppInstallerProgressListener app = (AppInstallerProgressListener) progress;
        // jar is null only when the descriptor was a jad; a JAR given as bytes is neither
        // downloaded nor checked against Jar-Size.
        boolean fromJad = jar == null;
        if (fromJad) {
            stage(DOWNLOADING_BODY);
            // check proved Jar-Size is digits, but a value too large for an int throws
            // NumberFormatException, which run turns into OTHER_ERROR.
            if (!app.confirmJarDownload(Integer.parseInt(suite.attr("Jar-Size")))) {
                throw new Failure(CANCELED);
            }
            jar = download(suite);
            status(DOWNLOADING_BODY, 100);
        }
        stage(VERIFYING);
        verify(suite, jar, fromJad);
        // A suite without Jar-RSA-SHA1 is never authenticated and stays untrusted; it goes on only
        // if the caller agrees, else CANCELED.
        if (suite.attr("Jar-RSA-SHA1") != null) {
            authenticate(suite, jar);
        } else if (!app.confirmInstallUnverified()) {
            throw new Failure(CANCELED);
        }
        Enumeration dependencies = ((AppSuiteImpl) suite).getDependencies();
        // n counts every dependency, installed or not, so LIBlet-Dependency-JAD-URL-n always pairs
        // with LIBlet-Dependency-n: with the first installed and the second not, JAD-URL-2 is
        // read.
        for (int n = 1; dependencies.hasMoreElements(); n++) {
            if (AppSuiteImpl.library((String) dependencies.nextElement()) != null) {
                continue;
            }
            String url = (String) suite.properties.get("LIBlet-Dependency-JAD-URL-" + n);
            if (url == null) {
                throw new Failure(MISSING_DEPENDENCY_JAD_URL);
            }
            // The library's jad is resolved against the suite's download URL, so a suite given as
            // bytes needs an absolute library URL.
            URL jadUrl = toUrl(suite.downloadUrl, url, INVALID_JAD_URL);
            // A library goes through check and verify only: no authentication, confirmation,
            // version test or stage of its own.
            SuiteInfoImpl library = new LibSuiteImpl(parse(true, fetch(jadUrl,
                    false, JAD_SERVER_NOT_FOUND, JAD_NOT_FOUND)), jadUrl.toString());
            check(library, true, false);
            try {
                verify(library, download(library), true);
            } catch (Failure e) {
                // On a failed verify the library is discarded before the failure is passed on.
                library.discard();
                throw e;
            }
            // Each library is stored as soon as it passes, so it stays installed even if a later
            // dependency or the suite itself fails.
            AmsFactory.STORE.put(library);
        }
        status(VERIFYING, 100);
    }

    /**
     * Asks the caller whether to replace an installed version.
     *
     * @param oldVersion the installed version's number
     * @return the answer
     */
    private boolean confirmUpdate(int oldVersion) {
        // A link's listener has its own confirmUpdate.
        if (progress instanceof LinkInstallerProgressListener) {
            return ((LinkInstallerProgressListener) progress)
                    .confirmUpdate(oldVersion);
        }
        return ((AppInstallerProgressListener) progress).confirmUpdate(oldVersion);
    }

    /**
     * Downloads a suite's JAR from the URL that its descriptor names.
     *
     * @param suite the suite
     * @return the JAR
     * @throws Failure if the JAR can't be had
     */
    private byte[] download(SuiteInfoImpl suite) throws Failure {
        // Jar-URL is resolved against the descriptor's URL, and a 401 asks for resource rather
        // than network credentials.
        return fetch(toUrl(suite.downloadUrl, suite.attr("Jar-URL"),
                INVALID_JAR_URL), true, JAR_SERVER_NOT_FOUND, JAR_NOT_FOUND);
    }

    /**
     * Checks a signed suite's certificate against the device's certificates
     * and its signature against the JAR, and trusts it in their domain.
     *
     * @param suite the suite
     * @param jar the JAR
     * @throws Failure if the certificate or the signature does not pass
     */
    private static void authenticate(SuiteInfoImpl suite, byte[] jar)
            throws Failure {
        // Only Certificate-1-1 is read; the MIME decoder accepts line breaks inside the Base64
        // value.
        String encoded = suite.attr("Certificate-1-1");
        if (encoded == null) {
            throw new Failure(MISSING_PROVIDER_CERT);
        }
        X509Certificate signer;
        try {
            signer = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(
                            Base64.getMimeDecoder().decode(encoded)));
        } catch (Exception e) {
            throw new Failure(CORRUPT_PROVIDER_CERT);
        }
        CertificateInfo[] known = AmsFactory.CERTIFICATES.getCertificates();
        CertificateInfoImpl ca = null;
        // The loop stops at the first certificate whose subject equals the signer's issuer, in
        // installation order; a disabled match still stops it, so it gives CA_DISABLED rather than
        // UNKNOWN_CA.
        for (int i = 0; i < known.length && ca == null; i++) {
            ca = (CertificateInfoImpl) known[i];
            if (!ca.certificate.getSubjectX500Principal().equals(
                    signer.getIssuerX500Principal())) {
                ca = null;
            }
        }
        if (ca == null) {
            throw new Failure(UNKNOWN_CA);
        } else if (!ca.isEnabled()) {
            throw new Failure(CA_DISABLED);
        }
        try {
            // This proves only that the CA's key signed the signer's certificate; one level is
            // checked.
            signer.verify(ca.certificate.getPublicKey());
        } catch (Exception e) {
            throw new Failure(INVALID_PROVIDER_CERT);
        }
        try {
            // Validity is checked against the current time before the signature. The expiry
            // catches must precede GeneralSecurityException, which covers them; a Failure thrown
            // inside passes all four catches untouched, and IllegalArgumentException comes from
            // bad Base64.
            signer.checkValidity();
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(signer.getPublicKey());
            signature.update(jar);
            if (!signature.verify(Base64.getMimeDecoder().decode(
                    suite.attr("Jar-RSA-SHA1")))) {
                throw new Failure(INVALID_SIGNATURE);
            }
        } catch (CertificateExpiredException e) {
            throw new Failure(EXPIRED_PROVIDER_CERT);
        } catch (CertificateNotYetValidException e) {
            throw new Failure(NOT_YET_VALID_PROVIDER_CERT);
        } catch (GeneralSecurityException e) {
            throw new Failure(INVALID_SIGNATURE);
        } catch (IllegalArgumentException e) {
            throw new Failure(INVALID_SIGNATURE);
        }
        // Domain and trust are set only after every check has passed.
        suite.domain = ca.getDomain();
        suite.trusted = true;
    }

    /**
     * Checks a suite's JAR against its descriptor and keeps it in a
     * temporary file.
     *
     * @param suite the suite
     * @param jar the JAR
     * @param sized whether the descriptor gives the JAR's size
     * @throws Failure if the JAR does not fit the descriptor
     */
    private static void verify(SuiteInfoImpl suite, byte[] jar, boolean sized)
            throws Failure {
        // The size is compared before anything is written: Jar-Size 1024 with 1000 bytes gives
        // JAR_SIZE_MISMATCH.
        if (sized && jar.length != Integer.parseInt(suite.attr("Jar-Size"))) {
            throw new Failure(JAR_SIZE_MISMATCH);
        }
        try {
            // JarFile reads from a file, so the bytes go to a temporary file, deleted when the VM
            // exits or by run on failure.
            suite.jarFile = File.createTempFile("suite", ".jar");
            suite.jarFile.deleteOnExit();
            FileOutputStream out = new FileOutputStream(suite.jarFile);
            try {
                out.write(jar);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new Failure(IO_ERROR);
        }
        Hashtable manifest;
        try {
            JarFile file = new JarFile(suite.jarFile);
            try {
                Manifest m = file.getManifest();
                manifest = m == null ? new Hashtable() : attributes(m);
            } finally {
                file.close();
            }
        } catch (IOException e) {
            throw new Failure(CORRUPT_JAR);
        }
        // REPEATED and MISMATCH pair by index. An attribute the descriptor lacks is not compared,
        // but one it has must appear in the manifest under prefix() plus the same name, or the
        // paired code is thrown.
        for (int i = 0; i < REPEATED.length; i++) {
            String expected = suite.attr(REPEATED[i]);
            if (expected != null && !expected.equals(
                    manifest.get(suite.prefix() + REPEATED[i]))) {
                throw new Failure(MISMATCH[i]);
            }
        }
        // The manifest is kept only after every repeated attribute matched.
        suite.setManifest(manifest);
    }
}
