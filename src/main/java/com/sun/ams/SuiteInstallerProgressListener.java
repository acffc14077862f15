package com.sun.ams;

/**
 * The Progress that must be properly feeded by an installer
 * implementation.
 * Every installable element should implement an extended version of
 * this interface.
 */
public interface  SuiteInstallerProgressListener {

    /**
     * stage identifying that the application descriptor is being downloaded
     */
    public static final int DOWNLOADING_DESCRIPTOR = 0;

    /**
     * stage after downloading the application descriptor
     * to identify that the process of downloading of body begins
     */
    public static final int DOWNLOADING_BODY = 1;

    /**
     * stage after downloading the application body
     * to identify that the process of downloading of additionial data begins
     */
    public static final int DOWNLOADING_DATA = 2;

    /**
     * stage after downloading the application data
     * to identify that the process of verification of the installable begins
     */
    public static final int VERIFYING = 3;

    /**
     * stage after verifying the application/group sources
     * to identify storing of the downloaded application content in the
     * application container/group partition area
     */
    public static final int STORING = 4;

    /**
     * Notifies someone about the status/stats of the installation process.
     * This method allows for mornitoring and controling the status of the
     * installation process. This notification allows to implement progress
     * bars for the user interface or any other software entity.
     *
     * @param stage the stage in the installation at which the identified
     *  status occurred
     * @param status the of status of the installation process as
     *               percent of progress of the current operation.
     */
    public void updateStatus(int stage, int status);

    /**
     * The notification method allowing for user-controlled finish of
     * the eventual installation process.
     *
     * @param success status of the installation that reflects the success of
     *                finish of the operation.
     *     0 == success occurred, or for the simple installation it indicates
     *                   that the installation starts to operate and is not
     *                   expected to notify about its status any more.
     *    -1 == installation failure occurred
     *    -2 == the processs has not been started beacuse another already exists
     *    >0 == numeric code of the error that occurred
     *          (note that 0 value is guaranteed success).
     */
    public void done(int success);
}
