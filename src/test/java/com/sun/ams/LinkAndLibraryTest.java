/*
 * Checks installing links, installing the application a link points to, and installing the
 * libraries an application depends on, along with the codes they fail with. installLink starts the
 * link installer only when initialize accepts; otherwise the progress listener already holds the
 * failure, so await returns a code either way. Each test ends by removing every suite.
 */
package com.sun.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Test;

/**
 * Installs links and the libraries that applications need.
 */
public class LinkAndLibraryTest implements InstallerErrorCodes {

    @After
    public void removeAll() throws Exception {
        TestSuites.removeAll();
    }

    int installLink(String url, String type, TestSuites.Progress progress) throws Exception {
        if (AmsFactory.getLinkInstaller().initialize(url, type, progress) != null) {
            AmsFactory.getLinkInstaller().start();
        }
        return progress.await();
    }

    @Test
    public void installsALinkThenWhatItPointsTo() throws Exception {
        String url = TestSuites.serveSuite("Linked", "1.0", new Hashtable());
        // The link records the URL it came from as its download URL.
        assertEquals(NO_ERROR, installLink(url, "jad", new TestSuites.Progress()));
        SuiteInfo link = AmsFactory.getStoreManager().getLinkSuites()[0];
        assertEquals(SuiteInfo.ST_LINK, link.getSuiteType());
        assertEquals(url, link.getDownloadUrl());
        TestSuites.Progress again = new TestSuites.Progress();
        // Installing the same link again still succeeds, reports a single update and keeps one
        // link; the link is read again afterwards instead of reusing the earlier object.
        assertEquals(NO_ERROR, installLink(url, "jad", again));
        assertEquals(Arrays.asList(new Integer[] {new Integer(10000)}), again.updates);
        assertEquals(1, AmsFactory.getStoreManager().getLinkSuites().length);
        link = AmsFactory.getStoreManager().getLinkSuites()[0];

        TestSuites.Progress progress = new TestSuites.Progress();
        // Passing the link suite to the application installer installs the application it points
        // to.
        AmsFactory.getAppInstaller().initialize(link, progress);
        AmsFactory.getAppInstaller().start();
        assertEquals(NO_ERROR, progress.await());
        assertEquals("Linked", AmsFactory.getStoreManager().getAppSuites()[0].getName());
    }

    @Test
    public void installsAnApplicationWithALibraryThatItsTaskCalls() throws Exception {
        // compile returns class bytes keyed by file name; Lib is moved out so that it exists only
        // in the library jar, and UsesLib can reach it only through the dependency.
        Hashtable classes = TestSuites.compile("Lib", "public class Lib {"
                + " public static String greet() { return \"hi\"; } }",
                "UsesLib", "public class UsesLib { public static void main(String[] a) {"
                + " System.setProperty(\"greeting\", Lib.greet()); } }");
        Hashtable libClasses = new Hashtable();
        libClasses.put("Lib.class", classes.remove("Lib.class"));
        byte[] libJar = TestSuites.jar(libClasses, "LIBlet-Name: Lib",
                "LIBlet-Vendor: Tests", "LIBlet-Version: 1.0");
        TestSuites.serve("/lib/lib.jar", libJar);
        TestSuites.serve("/lib/lib.jad", TestSuites.jad("LIBlet-Name: Lib",
                "LIBlet-Vendor: Tests", "LIBlet-Version: 1.0", "LIBlet-Jar-URL: lib.jar",
                "LIBlet-Jar-Size: " + libJar.length));
        // The dependency line is name, vendor and version separated by semicolons; its JAD URL is
        // a path on the same server.
        assertEquals(NO_ERROR, TestSuites.install(TestSuites.serveSuite("UsesLib", "1.0",
                classes, "LIBlet-Dependency-1: liblet;required;Lib;Tests;1.0",
                "LIBlet-Dependency-JAD-URL-1: /lib/lib.jad")));
        LibSuite lib = AmsFactory.getStoreManager().getLibSuites()[0];
        assertSame(lib, AmsFactory.getStoreManager().getSuiteInfo("Lib", "Tests"));
        assertEquals(LibSuite.LT_REGULAR, lib.getType());
        assertEquals(SuiteInfo.ST_LIBRARY, lib.getSuiteType());
        AppSuite app = AmsFactory.getStoreManager().getAppSuites()[0];
        assertEquals("liblet;required;Lib;Tests;1.0", app.getDependencies().nextElement());
        // Polls for up to 2000 × 10 ms, that is 20 s, until the task ends; main stores the
        // greeting in a JVM-wide system property, so the test can read it here.
        TaskInfo task = app.startTask("UsesLib");
        for (int i = 0; i < 2000 && task.getStatus() != TaskInfo.DESTROYED; i++) {
            Thread.sleep(10);
        }
        assertEquals("hi", System.getProperty("greeting"));
    }

    @Test
    public void failuresEndWithTheirCodes() throws Exception {
        // A dependency with no JAD URL for it fails with MISSING_DEPENDENCY_JAD_URL.
        assertEquals(MISSING_DEPENDENCY_JAD_URL, TestSuites.install(TestSuites.serveSuite(
                "NeedsLib", "1.0", new Hashtable(), "LIBlet-Dependency-1: liblet;required;None;Tests;1.0")));
        TestSuites.Progress progress = new TestSuites.Progress();
        // A link of type "zip" is refused with INVALID_JAD_TYPE.
        assertEquals(INVALID_JAD_TYPE, installLink(TestSuites.BASE + "/x.zip", "zip", progress));
        // The failed install above left nothing of NeedsLib in the store.
        assertNull(AmsFactory.getStoreManager().getSuiteInfo("NeedsLib", "Tests"));
    }
}
