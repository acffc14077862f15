package com.sun.ams;

import java.util.Vector;

/**
 * The Progress that must be properly feeded by the AppInstaller implementation
 * in order to provide user with progress, questions, dialogs etc.
 * This interface extends its original for advanced Application installations.
 *
 * Note: Two methods return the authentication information: one for the
 * "Network" area and one for the "Resource" area. Each may return
 * null when such authentication information is not provided.
 */
public interface AppInstallerProgressListener
        extends SuiteInstallerProgressListener {

    /**
     * Obtains permission to redirect to the URL given.
     * @param url The URL where redirect is pointed.
     * @return a boolean value indicating whether the redirect is allowed.
     */
    public boolean confirmRedirect(String url);

    /**
     * Obtains grant maximum permissions for self update
     * @param selfPermissions self permissions
     * @param permissionsAllow permissions that will be granted during installation
     * @return a boolean value indicating whether the maximum 
     * permission for self update is allowed.
     */
    public boolean confirmGrantMaximumPermissions(Vector selfPermissions,
            boolean permissionsAllow);

    /**
     * Obtains unverified install permission grant
     * @return a boolean value indicating whether to continue unverified install
     */
    public boolean confirmInstallUnverified();

    /**
     * Gets the User/network password to be able to authenticate with
     * password-protected network access.
     */
    public String[] getNetworkAccessCredentials();

    /**
     * Gets the User/resource password to be able to authenticate with
     * password-protected resource access.
     */
    public String[] getResourceAccessCredentials();

    /**
     * Asks whether to upgrade to the current version. This method is supposed
     * to be called only when there exists the version on the MIDlet Suite
     * on the device and the user tries to install different version.
     *
     * @return a boolean value indicating whether the upgrade is wanted.
     */
    public boolean confirmUpdate(int oldVersion);

    /**
     * Asks whether to continue with installation replacing the downloaded jar
     * with the local cached data.There should be given the size of the jar
     * from the jad file to allow user to take decision on it.
     *
     * @return a boolean value indicating whether the upgrade is wanted.
     */
    public boolean confirmJarDownload(int sizeFromJad);

    /**
     * Asks whether to keep the RMS while installing the MIDletSuite that
     * would allow to install the suite that is being installed (notify
     * about the reinstallation).
     * @return a boolean value indicating whether there is a conflict.
     */
    public boolean keepRMS();

    /**
     * Asks whether to continue with installation and register the AuthPath.
     * This provides ability to permit without listing the key into keystore.
     * @param acceptedCertificates Certificate to allow permission.
     * @return true, of the user allowed the answer,
     *         false if automatic/manual authentication failed
     */
    public boolean confirmAuthPath(String[] acceptedCertificates);

}
