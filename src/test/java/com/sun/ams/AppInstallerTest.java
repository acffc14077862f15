/*
 * Drives the installer and the store as a user interface would, against suites served by
 * TestSuites, and checks result codes, progress stages, store events, and the resulting suite's
 * properties, state and settings. The store listener writes each event into heard as a line and
 * hands storeProgress on for installs, so the tests can check the order of events and that the
 * store's progress follows the installer's stages. After each test the listener is cleared and
 * every suite is removed, so tests share no store state.
 */
package com.sun.ams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/**
 * Installs, lists, reads, changes and removes application suites as the
 * manager's user interface would.
 */
public class AppInstallerTest implements InstallerErrorCodes {

    /** What the store's listener heard, as "event name" lines. */
    final Vector heard = new Vector();

    /** The progress listener that the store's listener hands on. */
    final TestSuites.Progress storeProgress = new TestSuites.Progress();

    /**
     * Each method appends "<event> <suite name>"; notifySuiteInstalling also returns
     * storeProgress, which from then on hears the same install as the installer's own listener.
     */
    final SuiteStoreListener listener = new SuiteStoreListener() {
        public SuiteInstallerProgressListener notifySuiteInstalling(SuiteInfo s) {
            heard.add("installing " + s.getName());
            return storeProgress;
        }

        public void notifySuiteInstalled(SuiteInfo s) {
            heard.add("installed " + s.getName());
        }

        public void notifySuiteRemoved(SuiteInfo s) {
            heard.add("removed " + s.getName());
        }

        public void notifySuiteSettingsChanged(SuiteInfo s) {
            heard.add("settings " + s.getName());
        }

        public void notifySuiteStateChanged(SuiteInfo s) {
            heard.add("state " + s.getName());
        }
    };

    @After
    public void removeAll() throws Exception {
        // The listener is cleared before removal, so the teardown removals do not reach it and the
        // store keeps no reference to this test instance.
        AmsFactory.getStoreManager().setStatusListener(null);
        TestSuites.removeAll();
    }

    @Test
    public void installsFromHttpAndReadsTheSuite() throws Exception {
        // Maps a jar entry name to its bytes; the manifest's "/icons/app.png" names this entry, so
        // getIcon returns {1, 2, 3} at the end.
        Hashtable entries = new Hashtable();
        entries.put("icons/app.png", new byte[] {1, 2, 3});
        String url = TestSuites.serveSuite("Reader", "1.2.3", entries,
                "MIDlet-1: Reader, /icons/app.png, demo.Reader",
                "MIDlet-Icon: /icons/app.png", "MIDlet-Permissions-Opt: net");
        AmsFactory.getStoreManager().setStatusListener(listener);
        TestSuites.Progress progress = new TestSuites.Progress();
        // initialize returns the pending suite before anything is installed; the store hands back
        // this same object once the install is done.
        AppSuite pending = (AppSuite) AmsFactory.getAppInstaller().initialize(url, progress);
        SuiteSettings settings = pending.getSettings();
        // A choice made before start and saved on the pending suite survives the install, as the
        // check on choice 1 further down shows.
        settings.getGroup(0).getSetting(0).setSelectedChoice(1);
        settings.save();
        AmsFactory.getAppInstaller().start();
        // await blocks until the installer reports done and returns that result code.
        assertEquals(NO_ERROR, progress.await());
        // Four stages in order, with no stage 2 for this suite.
        assertEquals(Arrays.asList(new Integer[] {
            new Integer(0), new Integer(1), new Integer(3), new Integer(4)}), progress.stages);
        assertEquals(Arrays.asList(new String[] {"installing Reader", "installed Reader"}), heard);
        // The store's progress starts at the second stage, since it is handed over at
        // notifySuiteInstalling, after stage 0.
        assertEquals(progress.stages.subList(1, 4), storeProgress.stages);
        assertEquals(NO_ERROR, storeProgress.await());
        assertEquals(1, pending.getSettings().getGroup(0).getSetting(0).getSelectedChoice());

        SuiteStoreManager store = AmsFactory.getStoreManager();
        assertSame(pending, store.getSuiteInfo("Reader", "Tests"));
        assertSame(pending, store.getAppSuites()[0]);
        // The type bits are ORed, so this asks for libraries and links together, and none are
        // installed.
        assertEquals(0, store.getSuites(SuiteInfo.ST_LIBRARY | SuiteInfo.ST_LINK).length);
        assertEquals(url, pending.getDownloadUrl());
        assertEquals("1.2.3", pending.getProperty("MIDlet-Version"));
        // Manifest-Version and MIDlet-Jar-Size were never passed by this test, so the suite's
        // properties include ones added when the suite files were built.
        assertEquals("1.0", pending.getProperty("Manifest-Version"));
        assertTrue(Arrays.asList(pending.getAvailableProperties()).contains("MIDlet-Jar-Size"));
        assertArrayEquals(new byte[] {1, 2, 3}, pending.getIcon());
        assertEquals("demo.Reader", pending.getDefaultApp());
        assertEquals(SuiteInfo.ST_APPLICATION, pending.getSuiteType());
        assertEquals(AppSuite.AT_REGULAR, pending.getType());
        // An unsigned suite falls into the untrusted domain.
        assertEquals("untrusted", pending.getSecurityDomain());
        assertFalse(pending.isTrusted());
        assertFalse(pending.getDependencies().hasMoreElements());
    }

    @Test
    public void installsFromAFileUrl() throws Exception {
        File dir = Files.createTempDirectory("suite").toFile();
        byte[] jar = TestSuites.jar(new Hashtable(), "MIDlet-Name: Local",
                "MIDlet-Vendor: Tests", "MIDlet-Version: 1.0");
        // The JAD names the jar by a relative path, so it resolves next to the JAD in the same
        // directory, and its MIDlet-Jar-Size must equal jar.length.
        Files.write(new File(dir, "local.jar").toPath(), jar);
        Files.write(new File(dir, "local.jad").toPath(), TestSuites.jad(
                "MIDlet-Name: Local", "MIDlet-Vendor: Tests", "MIDlet-Version: 1.0",
                "MIDlet-Jar-URL: local.jar", "MIDlet-Jar-Size: " + jar.length));
        assertEquals(NO_ERROR, TestSuites.install(new File(dir, "local.jad").toURI().toString()));
        assertEquals("Local", AmsFactory.getStoreManager().getSuiteInfo("Local", "Tests").getName());
    }

    @Test
    public void changesStateAndRemoves() throws Exception {
        assertEquals(NO_ERROR, TestSuites.install(
                TestSuites.serveSuite("Stateful", "1.0", new Hashtable())));
        SuiteInfoImpl suite = (SuiteInfoImpl) AmsFactory.getStoreManager()
                .getSuiteInfo("Stateful", "Tests");
        // A fresh install is both enabled and available.
        assertEquals(SuiteInfo.STATE_ENABLED | SuiteInfo.STATE_AVAILABLE, suite.getState());
        AmsFactory.getStoreManager().setStatusListener(listener);
        int denied = SuiteInfo.STATE_ENABLED | SuiteInfo.STATE_REMOVE_DENIED;
        // setState replaces the whole state and returns it, so STATE_AVAILABLE is no longer set;
        // the change is heard as "state Stateful".
        assertEquals(denied, suite.setState(denied, false));
        try {
            // While STATE_REMOVE_DENIED is set, remove() throws and leaves the state as it was,
            // whereas remove(true) below goes ahead anyway.
            suite.remove();
            fail("removed a suite whose removal is denied");
        } catch (SuiteLockedException e) {
            assertEquals(denied, suite.getState());
        }
        suite.remove(true);
        // The refused removal produced no event; only the state change and the forced removal
        // appear.
        assertEquals(Arrays.asList(new String[] {"state Stateful", "removed Stateful"}), heard);
        assertNull(AmsFactory.getStoreManager().getSuiteInfo("Stateful", "Tests"));
        // Removal also deletes the stored jar file.
        assertFalse(suite.jarFile.exists());
        try {
            // The old suite object now throws, with the suite's name as the message.
            suite.getState();
            fail("a removed suite kept its state");
        } catch (SuiteNotFoundException e) {
            assertEquals("Stateful", e.getMessage());
        }
    }

    @Test
    public void editsSettings() throws Exception {
        // Required permissions make group 0, with one setting per permission in the order listed;
        // optional ones make group 1.
        assertEquals(NO_ERROR, TestSuites.install(TestSuites.serveSuite("Settled", "1.0",
                new Hashtable(), "MIDlet-Permissions: net, files",
                "MIDlet-Permissions-Opt: camera")));
        AmsFactory.getStoreManager().setStatusListener(listener);
        SuiteInfo suite = AmsFactory.getStoreManager().getSuiteInfo("Settled", "Tests");
        SuiteSettings settings = suite.getSettings();
        assertEquals(2, settings.getGroupsCount());
        SuiteSettingsGroup required = settings.getGroup(0);
        SuiteSetting camera = settings.getGroup(1).getSetting(0);
        assertEquals("Required permissions", required.getTitle());
        assertEquals("files", required.getSetting(1).getTitle());
        assertEquals(1, required.getSetting(1).getIdx());
        // An optional permission starts on choice 0, titled "Allowed".
        assertEquals("Allowed", camera.getChoiceTitle(camera.getSelectedChoice()));
        // The warning names the required permissions first and then the optional ones.
        assertEquals("An untrusted third party's suite is allowed: net, files, camera",
                settings.checkForWarning());
        try {
            // There are only choices 0 and 1, so 2 throws and the selection stays at 0.
            camera.setSelectedChoice(2);
            fail("took a choice beyond the last");
        } catch (IndexOutOfBoundsException e) {
            assertEquals(0, camera.getSelectedChoice());
        }
        required.getSetting(1).setSelectedChoice(1);
        // Denying a required permission yields an error that names it; save refuses with the same
        // text, and no event is heard.
        assertEquals("Required permissions are denied: files", settings.checkForError());
        try {
            settings.save();
            fail("saved a denied required permission");
        } catch (IllegalArgumentException e) {
            assertEquals(settings.checkForError(), e.getMessage());
        }
        required.getSetting(1).setSelectedChoice(0);
        camera.setSelectedChoice(1);
        // A valid save produces exactly one settings event.
        settings.save();
        assertEquals(Arrays.asList(new String[] {"settings Settled"}), heard);
        // A fresh getSettings shows the saved choice, so save persisted it.
        assertEquals("Denied", suite.getSettings().getGroup(1).getSetting(0).getChoiceTitle(
                suite.getSettings().getGroup(1).getSetting(0).getSelectedChoice()));
    }

    @Test
    public void failuresEndWithTheirCodes() throws Exception {
        byte[] noVendor = TestSuites.jad("MIDlet-Name: X", "MIDlet-Version: 1.0");
        TestSuites.Progress progress = new TestSuites.Progress();
        // A JAD given as bytes with no URL fails at once: initialize returns null and the progress
        // listener receives MISSING_VENDOR.
        assertNull(AmsFactory.getAppInstaller().initialize(null, noVendor, progress));
        assertEquals(MISSING_VENDOR, progress.await());

        String url = TestSuites.serveSuite("Sized", "1.0", new Hashtable());
        // Serving a one-byte jar over the suite's path makes it disagree with the JAD's size;
        // removing the file then gives JAR_NOT_FOUND.
        TestSuites.serve("/Sized/app.jar", new byte[] {1});
        assertEquals(JAR_SIZE_MISMATCH, TestSuites.install(url));
        TestSuites.FILES.remove("/Sized/app.jar");
        assertEquals(JAR_NOT_FOUND, TestSuites.install(url));

        // Serves the same JAD bytes again under /secure, read back from FILES by the path that
        // follows BASE in the served URL.
        TestSuites.serve("/secure/app.jad", (byte[]) TestSuites.FILES.get(
                TestSuites.serveSuite("Secure", "1.0", new Hashtable()).substring(
                        TestSuites.BASE.length())));
        String secure = TestSuites.BASE + "/secure/app.jad";
        // No credentials, then wrong ones, both end UNAUTHORIZED; the right pair returns the
        // pending suite, which is left uninstalled.
        assertEquals(UNAUTHORIZED, TestSuites.install(secure));
        progress = new TestSuites.Progress();
        progress.credentials = new String[] {"user", "wrong"};
        assertNull(AmsFactory.getAppInstaller().initialize(secure, progress));
        assertEquals(UNAUTHORIZED, progress.await());
        progress = new TestSuites.Progress();
        progress.credentials = new String[] {"user", "secret"};
        assertEquals("Secure", AmsFactory.getAppInstaller().initialize(secure, progress).getName());

        TestSuites.Progress second = new TestSuites.Progress();
        // While Secure is pending, a second initialize returns null and ends its own listener with
        // -2; cancel then ends the pending one as CANCELED, and its done callback fires exactly
        // once.
        assertNull(AmsFactory.getAppInstaller().initialize(url, second));
        assertEquals(-2, second.await());
        AmsFactory.getAppInstaller().cancel();
        assertEquals(CANCELED, progress.await());
        assertEquals(1, progress.doneCalls);

        final String versioned = TestSuites.serveSuite("Versioned", "1.1", new Hashtable());
        assertEquals(NO_ERROR, TestSuites.install(versioned));
        // Installing the same version again is refused, and so is a lower version.
        assertEquals(ALREADY_INSTALLED, TestSuites.install(versioned));
        assertEquals(OLD_VERSION, TestSuites.install(
                TestSuites.serveSuite("Versioned", "1.0", new Hashtable())));
        progress = new TestSuites.Progress() {
            // Cancels from inside the jar-size confirmation; the cancel wins over the true
            // returned here.
            public boolean confirmJarDownload(int size) {
                AmsFactory.getAppInstaller().cancel();
                return true;
            }
        };
        AmsFactory.getAppInstaller().initialize(TestSuites.serveSuite("Versioned", "1.2",
                new Hashtable()), progress);
        AmsFactory.getAppInstaller().start();
        assertEquals(CANCELED, progress.await());
        // Only one update reached the listener before the cancel ended the install.
        assertEquals(Arrays.asList(new Integer[] {new Integer(10100)}), progress.updates);
    }
}
