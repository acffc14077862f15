package com.sun.ams;

/**
 * Loader of different features from the Application Manager System (AMS).
 * Calling any of the methods in this factory class may fail if the
 * caller does not have permission to invoke the requested operation.
 */
public final class AmsFactory {

    /** The store of installed suites. */
    static final SuiteStoreManagerImpl STORE = new SuiteStoreManagerImpl();

    /** The installer of application suites and links. */
    static final AppInstallerImpl INSTALLER = new AppInstallerImpl();

    /** The manager of tasks. */
    static final TaskManagerImpl TASKS = new TaskManagerImpl();

    /** The manager of the native side's requests. */
    static final AMSRequestManagerImpl AMS_REQUESTS = new AMSRequestManagerImpl();

    /** The manager of the device's certificates. */
    static final CertificateInfoManagerImpl CERTIFICATES = new CertificateInfoManagerImpl();

    /** The notifier of locale changes. */
    static final LocaleChangeNotifierImpl LOCALE = new LocaleChangeNotifierImpl();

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
        return AMS_REQUESTS;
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
        return STORE;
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
        return INSTALLER;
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
        return INSTALLER;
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
        return TASKS;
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
        return CERTIFICATES;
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
        return LOCALE;
    }
}
