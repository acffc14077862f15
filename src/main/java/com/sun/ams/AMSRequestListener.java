package com.sun.ams;

/**
 * This interface provides a listener for requests from the native
 * side of the AMS.
 */
public interface AMSRequestListener {
    /**
     * A request has been made to switch to the Application Manager
     * Suite.
     *
     * This happens when the current top-level task requests that the
     * system make the management UI visible and thus the
     * Application Manager Midlet will be started if not currently
     * running and brought to the foreground.
     */
    public void switchToAMSRequest();

    /**
     * A request has been made select the foreground task, that is,
     * the task making the request.
     *
     * This happens when AMS Midlet running in the foreground
     * This method is necessary because switchToAMSRequest() passes control
     * to the  AMS Midlet, which happens to be a MIDP task, but normally 
     * could not resume the calling task from within nested code execution context.
     */
    public void selectForegroundRequest();

}
