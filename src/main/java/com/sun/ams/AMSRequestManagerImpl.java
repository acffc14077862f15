/*
 * Keeps the one listener for the native side's requests in a volatile field, so one set on one
 * thread is seen by others.
 */
package com.sun.ams;

/**
 * Hands the native side's requests to one listener.
 */
class AMSRequestManagerImpl implements AMSRequestManager {

    /** The listener, or null. */
    volatile AMSRequestListener listener;

    /**
     * Sets the one listener, replacing an earlier one.
     *
     * @param listener the listener, or null
     */
    public void setEventListener(AMSRequestListener listener) {
        this.listener = listener;
    }
}
