package com.sun.ams;

/**
 * The interface that must be implemented by handlers that
 * installs the suites.
 */
public interface SuiteInstaller {

    /**
     * Stops the installation.
     */
    public void cancel();

    /**
     * Start the suite installation.
     */
    public void start()
            throws SecurityException;
}
