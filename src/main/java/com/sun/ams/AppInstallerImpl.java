/*
 * Runs at most one installation at a time. Every initialize overload funnels into begin, which
 * claims the current slot under the object's lock and has the new Installation fetch and check the
 * descriptor on the caller's thread. start then hands the rest to that Installation's background
 * thread, and cancel reaches the same object. The slot is cleared only by release, which the
 * Installation calls when it ends. So after a successful initialize the caller must go on to start
 * or cancel, or every later call is refused.
 */
package com.sun.ams;

/**
 * The installer of application suites and links; one installation at a time.
 */
class AppInstallerImpl implements AppInstaller, LinkInstaller {

    /** The installation from initialize to its end, or null. */
    private volatile Installation current;

    /**
     * Installs a suite again from its download URL, or what a link points to.
     *
     * @param suite the suite
     * @param progress the progress listener
     * @return the pending suite, or null
     * @throws UnsupportedServiceException if the suite has no download URL
     */
    public SuiteInfo initialize(SuiteInfo suite,
            AppInstallerProgressListener progress)
            throws UnsupportedServiceException {
        String url = null;
        try {
            url = suite.getDownloadUrl();
        } catch (SuiteNotFoundException e) {
            // a removed suite has no URL to install from
        }
        // Any null URL ends here, including the case where the suite was removed and the catch
        // above left url unset.
        if (url == null) {
            throw new UnsupportedServiceException("No download URL: "
                    + suite.getName());
        }
        // A link remembers the type of what it points to in linkType, so installing it again keeps
        // jad or jar; every other suite is fetched again as a jad.
        String type = suite instanceof SuiteInfoImpl
                && ((SuiteInfoImpl) suite).linkType != null
                ? ((SuiteInfoImpl) suite).linkType : "jad";
        // enforceUpgrade is true here, so the same version as the installed one may be installed
        // again.
        return begin(SuiteInfo.ST_APPLICATION, url, type, suite.getName(),
                null, progress, true);
    }

    /**
     * Initializes the installation of a link.
     *
     * @param URL the URL of what the link points to
     * @param linkType "jad" or "jar", the type of what it points to
     * @param progress the progress listener
     * @return the pending link, or null
     */
    public SuiteInfo initialize(String URL, String linkType,
            LinkInstallerProgressListener progress) {
        // Links skip the JAR download and verification in Installation.run and go straight to the
        // store.
        return begin(SuiteInfo.ST_LINK, URL, linkType, null, null, progress,
                true);
    }

    /**
     * Initializes an installation from a descriptor's URL.
     *
     * @param descriptorURL the jad's URL
     * @param progress the progress listener
     * @return the pending suite, or null
     */
    public SuiteInfo initialize(String descriptorURL,
            AppInstallerProgressListener progress) {
        return initialize(descriptorURL, progress, false);
    }

    /**
     * Initializes an installation from a descriptor's URL.
     *
     * @param descriptorURL the jad's URL
     * @param progress the progress listener
     * @param enforceUpgrade whether an installed version that is the same
     *        or newer may be replaced
     * @return the pending suite, or null
     */
    public SuiteInfo initialize(String descriptorURL,
            AppInstallerProgressListener progress, boolean enforceUpgrade) {
        return begin(SuiteInfo.ST_APPLICATION, descriptorURL, "jad", null,
                null, progress, enforceUpgrade);
    }

    /**
     * Initializes an installation from a descriptor's URL, under a name.
     *
     * @param descriptorURL the jad's URL
     * @param suiteName the name to install the suite under
     * @param progress the progress listener
     * @return the pending suite, or null
     */
    public SuiteInfo initialize(String descriptorURL, String suiteName,
            AppInstallerProgressListener progress) {
        // The given name takes the place of the descriptor's own, so a jad without a name still
        // passes Installation.check.
        return begin(SuiteInfo.ST_APPLICATION, descriptorURL, "jad",
                suiteName, null, progress, false);
    }

    /**
     * Initializes an installation from a jad's bytes.
     *
     * @param suiteName the name to install the suite under, or null
     * @param descriptor the jad
     * @param progress the progress listener
     * @return the pending suite, or null
     */
    public SuiteInfo initialize(String suiteName, byte[] descriptor,
            AppInstallerProgressListener progress) {
        return initialize(suiteName, "jad", descriptor, progress);
    }

    /**
     * Initializes an installation from a jad's or a whole JAR's bytes.
     *
     * @param suiteName the name to install the suite under, or null
     * @param descriptorType "jad" or "jar"
     * @param descriptor the jad or the JAR
     * @param progress the progress listener
     * @return the pending suite, or null
     */
    public SuiteInfo initialize(String suiteName, String descriptorType,
            byte[] descriptor, AppInstallerProgressListener progress) {
        // With a null URL, Jar-URL and library JAD URLs have no base to resolve against, so they
        // must be absolute or the installation fails as an invalid URL.
        return begin(SuiteInfo.ST_APPLICATION, null, descriptorType,
                suiteName, descriptor, progress, false);
    }

    /**
     * Begins an installation unless another one is under way.
     *
     * @param suiteType the type of suite to install
     * @param url the descriptor's URL, or null when it is given
     * @param type "jad" or "jar"
     * @param name the name to install the suite under, or null
     * @param descriptor the descriptor, or null to fetch it from url
     * @param progress the progress listener
     * @param enforceUpgrade whether a same or newer version may be replaced
     * @return the pending suite, or null
     */
    SuiteInfo begin(int suiteType, String url, String type, String name,
            byte[] descriptor, SuiteInstallerProgressListener progress,
            boolean enforceUpgrade) {
        Installation installation = null;
        // The test and the claim of current share one lock, so two callers can't both begin;
        // prepare runs outside it so a slow fetch doesn't block release.
        synchronized (this) {
            if (current == null) {
                current = installation = new Installation(this, progress,
                        enforceUpgrade);
            }
        }
        if (installation == null) {
            // The refused caller learns of it only through done(-2) and a null result; the
            // installation under way is left untouched.
            progress.done(-2);
            return null;
        }
        try {
            installation.prepare(suiteType, url, type, name, descriptor);
            return installation.suite;
        } catch (Installation.Failure e) {
            // done calls release, so a failed prepare frees the slot for the next initialize.
            installation.done(e.code);
            return null;
        }
    }

    /**
     * Ends the installation under way, if it is the given one.
     *
     * @param installation the installation that ended
     */
    synchronized void release(Installation installation) {
        // Only the installation that holds the slot can clear it, so a stale call can't free a
        // newer installation's slot.
        if (current == installation) {
            current = null;
        }
    }

    /**
     * Cancels the installation under way.
     */
    public void cancel() {
        // current is read once into a local, since release on another thread may set it to null
        // between the test and the call.
        Installation installation = current;
        if (installation != null) {
            installation.cancel();
        }
    }

    /**
     * Starts the initialized installation on a background thread.
     */
    public void start() throws SecurityException {
        Installation installation = current;
        // suite is still null while another thread is inside prepare, so start does nothing until
        // the descriptor has been checked.
        if (installation != null && installation.suite != null) {
            installation.start();
        }
    }
}
