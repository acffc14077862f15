package com.sun.ams;

/**
 * The interface that must be implemented by handlers that
 * push to run registered links.
 */
public interface LinkInstaller extends SuiteInstaller {

    /**
     * Initializes a new installation.
     *
     * @param   URL     A URL pointing to installable 
     * @param   linkType A type of link for installation.
     * @param   progress The progress listener
     * @return  A non-null instance of <code>SuiteInfo</code> if initialization
     *          was successful.
     *          In that case, the installation has to
     *          be then started by explicitly calling the <code>start()</code>
     *          method. The value of the
     *          <code>progress.done()</code> particular ID indicates whether the
     *          installation succeeded or failed. The particular call type
     *          <code>initialize()</code> does not give options to specify the
     *          name (that is provided by the downloaded descriptor). The
     *          installation process is done in background.
     */
    public SuiteInfo initialize(String URL, String linkType,
            LinkInstallerProgressListener progress);
}
