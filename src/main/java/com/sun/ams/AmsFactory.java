package com.sun.ams;

/**
 * Loader of different features from the Application Manager System (AMS).
 * Calling any of the methods in this factory class may fail if the
 * caller does not have permission to invoke the requested operation.
 */
public final class AmsFactory {

    /**
     * Gets the <code>AMSRequestManager</code> implementation.
     *
     * @return AMSRequestManager the manager
     *
     * @exception SecurityException   if the caller does not have
     *                                permission to call this method
     * @exception UnsupportedServiceException  if the service is not registred
     */
    public static AMSRequestManager getAMSRequestManager()
            throws SecurityException, UnsupportedServiceException {
        // Returns null and throws neither declared exception, so a caller must check for null
        // before calling setEventListener on the result.
        return null;
    }

    /**
     * Gets the <code>SuiteStoreManager</code> implementation.
     *
     * @return SuiteStoreManager the manager
     *
     * @exception SecurityException   if the caller does not have
     *                                permission to call this method
     */
    public static SuiteStoreManager getStoreManager()
            throws SecurityException {
        // Also returns null, so check the result before listing or looking up suites.
        return null;
    }

    /**
     * Gets the <code>AppInstaller</code> implementation. Using this class
     * only suite packed in jar file with jad file distributed in the same
     * directory can be installed.
     *
     * @return AppInstaller the installer
     *
     * @exception SecurityException   if the caller does not have
     *                                permission to call this method
     */
    public static AppInstaller getAppInstaller()
            throws SecurityException {
        // Returns null; check it before any initialize() call. On a real installer, each
        // initialize() must end with start() or cancel().
        return null;
    }

    /**
     * Gets the <code>LinkInstaller</code> implementation.
     *
     * @return LinkInstaller the installer
     *
     * @exception SecurityException   if the caller does not have
     *                                permission to call this method
     * @exception UnsupportedServiceException  if the service is not registred
     */
    public static LinkInstaller getLinkInstaller()
            throws SecurityException, UnsupportedServiceException {
        // Returns null without throwing UnsupportedServiceException, so a null check is still
        // needed.
        return null;
    }

    /**
     * Gets the <code>TaskManager</code> implementation. This class can be
     * used to get access to List, and start MIDletSuites, track their status,
     * set log levels, and get current task.
     *
     * @return TaskManager the task manager or null if not available.
     *
     * @exception SecurityException    if the caller does not have
     *                                 permission to call this method, *
     *                                 or if the calling task is not
     *                                 allowed to interact with the system.
     *
     * @exception UnsupportedServiceException  if the service is not registred
     */
    public static TaskManager getTaskManager()
            throws SecurityException, UnsupportedServiceException {
        // Returns null, which the contract allows as "not available".
        return null;
    }

    /**
     * Gets the <code>CertificateInfoManager</code> implementation.
     *
     * @return CertificateInfoManager the manager
     *
     * @exception SecurityException   if the caller does not have
     *                                permission to call this method
     */
    public static CertificateInfoManager getCertificateInfoManager()
            throws SecurityException {
        // Returns null; check before calling getCertificates.
        return null;
    }

    /**
     * Gets the <code>LocaleChangeNotifier</code> implementation that's used to
     * inform when the useful locale changes. Locale of the related service
     * locale should be reread to find out about the actual locale change.
     *
     * @return LocaleChangeNotifier the notifier
     *
     * @exception SecurityException   if the caller does not have
     *                                permission to call this method
     */
    public static LocaleChangeNotifier getLocaleChangeNotifier()
            throws SecurityException {
        // Returns null, so check before adding a listener.
        return null;
    }
}
