package com.sun.ams;

/**
 * The Progress that must be properly feeded by the LinkInstaller implementation
 * in order to provide user with progress, questions, dialogs etc.
 */
public interface LinkInstallerProgressListener
    extends SuiteInstallerProgressListener {

    /**
     * Asks whether to upgrade to the current version. This method is supposed
     * to be called only when there exists the version on the MIDlet Suite
     * on the device and the user tries to install different version.
     *
     * @return a boolean value indicating whether the upgrade is wanted.
     */
    public boolean confirmUpdate(int oldVersion);

    /**
     * Gets the User/password to be able to authenticate with
     * password-protected server.
     */
    public String[] getNetworkAccessCredentials();
}
