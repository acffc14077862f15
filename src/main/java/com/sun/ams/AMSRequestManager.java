package com.sun.ams;

/**
 * Provides a base for various notifications from the AMS to UI.
 * The current supported notifications are to switch the foreground task.
 */
public interface AMSRequestManager {
    /**
     * Sets the listener to get this events.
     *
     * @param listener the listener to set
     */
    public void setEventListener(AMSRequestListener listener);
}
