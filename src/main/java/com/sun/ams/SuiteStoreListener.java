package com.sun.ams;

/**
 * The interface implemented by a listener for suites store changes,
 * particularly suites installations, removals etc.
 */
public interface SuiteStoreListener {

    /**
     * Notifies the listener that an installation of a suite is in progress.
     * The function should return a listener for the installation progress
     * so that the listener implementation can inform it about progress
     * of installation. The Application handling this method should not
     * return the listener being used by the application that started the
     * installation.
     */
    public SuiteInstallerProgressListener notifySuiteInstalling(SuiteInfo suite);

    /** Notifies the listener about a suite installed */
    public void notifySuiteInstalled(SuiteInfo suite);

    /** Notifies the listener about a suite removed */
    public void notifySuiteRemoved(SuiteInfo suite);

    /** Notifies the listener about change of suite settings */
    public void notifySuiteSettingsChanged(SuiteInfo suite);

    /** Notifies the listener about change of the suite state */
    public void notifySuiteStateChanged(SuiteInfo suite);
}
