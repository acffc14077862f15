package com.sun.ams;

/**
 * The interface representing an AppInstaller implementation that supports
 * installation from either network or local source.
 */
public interface AppInstaller extends SuiteInstaller {

    /**
     * Initializes a new installation of the suite described by the given
     * <code>SuiteInfo</code>.
     *
     * @param   suite the suite to install
     * @param   progress The progress listener
     * @return  A non-null instance of <code>SuiteInfo</code> if initialization
     *          was successful, null otherwise.
     *
     * @exception UnsupportedServiceException if this kind of installation
     *                                        is not supported
     */
    public SuiteInfo initialize(SuiteInfo suite,
            AppInstallerProgressListener progress)
            throws UnsupportedServiceException;

    /**
     * Initializes a new installation from a web server. Only Application
     * suite can be installed using this call. For each call of some
     * <code>initialize()</code> method, the installer must be terminated by
     * calling the method <code>start()</code> or <code>cancel()</code>.
     *
     * @param   descriptorURL String URL of the suite descriptor
     * @param   progress The progress listener
     * @return  A non-null instance of <code>SuiteInfo</code> if initialization
     *          was successful.
     *          In that case, the application settings can be modified
     *          by obtaining a <code>SuiteSettings</code> instance by calling
     *          <code>getSettings()</code>
     *          and operating on that returned object. The installation has to
     *          be then started by explicitly calling the <code>start()</code>
     *          method. If the returned value is  null, this means that the
     *          installation has terminated. The value of the
     *          <code>progress.done()</code> particular ID indicates whether the
     *          installation succeeded or failed. The particular call type
     *          <code>initialize()</code> does not give options to specify the
     *          name (that is provided by the downloaded descriptor). The
     *          installation process is done in background.
     */
    public SuiteInfo initialize(String descriptorURL,
            AppInstallerProgressListener progress);

    /**
     * Initializes a new installation from a web server with possibility to
     * enforce upgrade. Only Application suite can be installed using this call.
     * For each call of some <code>initialize()</code> method, the installer
     * must be terminated by calling the method <code>start()</code> or
     * <code>cancel()</code>.
     *
     * @param   descriptorURL Stribg URL of the suite descriptor
     * @param   progress The progress listener
     * @param   enforceUpgrade A boolean that indicates whether an upgrade
     *                          is to be enforced or whether it is just
     *                          prefered. If it is true, the upgrade should
     *                          also downgrade a testing version in case
     *                          it is the same. If there is no update
     *                          performeded by calling this method the
     *                          both upgrade variants (true/false) should
     *                          do the same.
     * @return  A non-null instance of <code>SuiteInfo</code> if initialization
     *          was successful.
     *          In that case, the application settings can be modified
     *          by obtaining a <code>SuiteSettings</code> instance by calling
     *          <code>getSettings()</code>
     *          and operating on that returned object. The installation has to
     *          be then started by explicitly calling the <code>start()</code>
     *          method. If the returned value is  null, this means that the
     *          installation has terminated. The value of the
     *          <code>progress.done()</code> particular ID indicates whether the
     *          installation succeeded or failed. The particular call type
     *          <code>initialize()</code> does not give options to specify the
     *          name (that is provided by the downloaded descriptor). The
     *          installation process is done in background.
     */
    public SuiteInfo initialize(String descriptorURL,
            AppInstallerProgressListener progress, boolean enforceUpgrade);

    /**
     * Initializes a new installation from a web server. Only Application
     * suite can be installed using this call. For each call of some
     * <code>initialize()</code> method, the installer must be terminated by
     * calling the method <code>start()</code> or <code>cancel()</code>.
     *
     * @param   descriptorURL Stribg URL of the suite descriptor
     * @param   suiteName the name of the suite to install. This allows to
     *                    give the operator ability to change the name from
     *                    the name given in the MIDletSuite descriptor and
     *                    thus mislead the user by changing the name of suite.
     *                    The distributor of the system must make a decision
     *                    regarding whether this value can be null or not.
     * @param   progress The progress listener
     * @return  A non-null instance of <code>SuiteInfo</code> if initialization
     *          was successful.
     *          In that case, the application settings can be modified
     *          by obtaining a <code>SuiteSettings</code> instance by calling
     *          <code>getSettings()</code>
     *          and operating on that returned object. The installation has to
     *          be then started by explicitly calling the <code>start()</code>
     *          method. If the returned value is  null, this means that the
     *          installation has terminated. The value of the
     *          <code>progress.done()</code> particular ID indicates whether the
     *          installation succeeded or failed. The installation process is
     *          done in background.
     */
    public SuiteInfo initialize(String descriptorURL, String suiteName,
            AppInstallerProgressListener progress);

    /**
     * Initializes a new installation from in-memory descriptor data. Only
     * Application suite can be installed using this call.
     *
     * @param   suiteName the name of the suite to install
     * @param   descriptor the suite descriptor data
     * @param   progress The progress listener
     * @return  A non-null instance of <code>SuiteInfo</code> if initialization
     *          was successful, null otherwise.
     */
    public SuiteInfo initialize(String suiteName, byte[] descriptor,
            AppInstallerProgressListener progress);

    /**
     * Initializes a new installation from an input stream. Only Application
     * suite can be installed using this call. For each call of some
     * <code>initialize()</code> method, the installer must be terminated by
     * calling the method <code>start()</code> or <code>cancel()</code>.
     *
     * @param   suiteName the name of the suite to install. This allows to
     *                    give the operator ability to change the name from
     *                    the name given in the MIDletSuite descriptor and
     *                    thus mislead the user by changing the name of suite.
     *                    The distributor of the system must make a decision
     *                    regarding whether this value can be null or not.
     * @param   descriptorType a string value giving type of the data. It could
     *                         be: "jad"/"jar" for OTA traditional data.
     * @param   descriptor String URL or another identifier of the suite
     *                     descriptor. Encapsulated OTA data stream
     * @param   progress The progress listener
     * @return  A non-null instance of <code>SuiteInfo</code> if initialization
     *          was successful.
     *          In that case, the application settings can be modified
     *          by obtaining a <code>SuiteSettings</code> instance by calling
     *          <code>getSettings()</code>
     *          and operating on that returned object. The installation has to
     *          be then started by explicitly calling the <code>start()</code>
     *          method. If the returned value is  null, this means that the
     *          installation has terminated. The value of the
     *          <code>progress.done()</code> particular ID indicates whether the
     *          installation succeeded or failed. The installation process is
     *          done in background.
     */
    public SuiteInfo initialize(String suiteName, String descriptorType,
            byte[] descriptor, AppInstallerProgressListener progress);
}
