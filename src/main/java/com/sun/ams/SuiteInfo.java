package com.sun.ams;

/**
 * The interface that must be implemented by objects representing
 * a "MIDlet Suite or Library" object entities installed to the system.
 */
public interface SuiteInfo {

    /** Suite state constants */
    public static final int STATE_ENABLED = 1;
    /**
     * State values are distinct bits, so combine them with | and test them with &. For example,
     * enabled and hidden gives 1 | 2 = 3 from getState().
     */
    public static final int STATE_HIDDEN = 2;
    /**
     * The values are powers of two so that no combination of flags is ambiguous.
     */
    public static final int STATE_AVAILABLE = 4;
    /**
     * A suite can carry both denial bits at once, 8 | 16 = 24. Test each bit separately.
     */
    public static final int STATE_REMOVE_DENIED = 8;
    /**
     * This is the highest bit used, so a new flag would take 32.
     */
    public static final int STATE_UPDATE_DENIED = 16;

    /** Suite type constants */
    public static final int ST_INVALID = 0;
    /**
     * Type values are also single bits, so getSuites(int) can take an OR of them. For example,
     * ST_APPLICATION | ST_LIBRARY = 3. ST_INVALID is 0 and adds nothing to such a mask.
     */
    public static final int ST_APPLICATION = 1;
    /**
     * 2 here is a bit, unrelated to LibSuite.LT_REGULAR or AppSuite.AT_PREINSTALLED, which share
     * the value.
     */
    public static final int ST_LIBRARY = 2;
    /**
     * The value skips 3 so that it stays a distinct bit. All three types OR-ed together give 7.
     */
    public static final int ST_LINK = 4;

    /**
     * Getter of a name of the suite.
     *
     * @return name of the suite.
     *
     */
    public String getName();

    /**
     * Getter of a vendor string of the suite.
     *
     * @return vendor string of the suite.
     *
     */
    public String getVendor();

    /**
     * Getter of a url used to download. When a suite is restored after
     * discarding pipes and serialzing all installed suites, the url
     * may be fetched to try to reinstall suites. Reinstalled suites
     * are downloaded afresh to maintain integrity.
     *
     * @exception SuiteNotFoundException
     *
     * @return  url of the suite.
     */
    public String getDownloadUrl() throws SuiteNotFoundException;

    /**
     * Getter of the icon of main application of the suite.
     *
     * @return byte array representing the icon of the given suite.
     *
     */
    public byte[] getIcon();

    /**
     * Getter of value for given selected key.
     *
     * @param key string key that value should be given for.
     *
     * @return value of given key or null if the key is not found.
     *
     * @exception SuiteNotFoundException thrown if the suite cannot be identified.
     *
     */
    public String getProperty(String key) throws SuiteNotFoundException;

    /**
     * Getter of the list of keys for which value SuiteInfo can provide using
     * the getProperty() method. The getProperty() method can return the
     * values that are explicitly listed here. Any value not listed here
     * can be considered not supported.
     *
     * @return String array with names of supported keys.
     */
    public String[] getAvailableProperties() throws SuiteNotFoundException;

    /**
     * Gets the distributed State of the MID suite.
     *
     * @return The state of the MIDlet Suite (bit flag).
     *
     * @exception SuiteNotFoundException thrown if the suite cannot be identified.
     */
    public int getState() throws SuiteNotFoundException;

    /**
     * Gets the type of the MID suite.
     *
     * @return The type of the MIDlet Suite.
     *
     * @exception SuiteNotFoundException thrown if the suite cannot be identified.
     */
    public int getSuiteType() throws SuiteNotFoundException;

    /**
     * Sets/reserts the state of the suite partition/area or
     * attributes that define its behavior.
     *
     * @param newState a requested new state of the partition/area described
     *                    by this SuiteInfo object.
     * @param approveForced if any forcing is required the current state of
     *                       the object has to be acknowledged and approved
     *                       as current state value (or some lock key
     *                       used previously).
     *
     * @return The current state of the partition registered by the system.
     *
     * @exception SuiteNotFoundException thrown if the suite cannot be identified.
     * @exception ConcurrentModificationException if a set state request was made
     *                             and for example the permission did not
     *                             match the current permission of the MIDlet
     *                             suite represented by this SuiteInfo.
     * @exception SuiteLockedException if the startup or run mode of the suite
     *                          denies/prevents change of the suite state (e.g.
     *                          to disable a suite running a dependent suite,
     *                          that is vital for that running suite.
     */
    public int setState(int newState, boolean approveForced)
            throws ConcurrentModificationException, SuiteLockedException,
            SuiteNotFoundException;

    /**
     * Gets the Settings of this MIDlet suite.
     *
     * @return The object allowing for changing  settings of the MIDlet Suite.
     *
     * @exception SuiteNotFoundException thrown if the suite cannot be identified.
     */
    public SuiteSettings getSettings() throws SuiteNotFoundException;

    /**
     * A method of uninstallation of the MIDlet Suite represented by this
     * AppSuite handler
     *
     * @exception SuiteLockedException If the suite is currently marked as
     *                                 locked for removal.
     * @exception SuiteNotFoundException If the suite cannot be found.
     * @exception SecurityException  if the caller does not have permission to
     *                               get access to the underlying application.
     */
    public void remove() throws SuiteLockedException, SuiteNotFoundException,
            SecurityException;

    /**
     * A method of uninstallation of the MIDlet Suite represented by this
     * AppSuite handler
     *
     * @param forceUninstall Setting this flag to true causes the uninstallation
     *                            of the MIDlet Suite independently of whether
     *                            it is defined as locked for removal or not.
     *
     * @exception SuiteLockedException If the suite is currently marked as
     *                                 locked for removal.
     * @exception SuiteNotFoundException If the suite cannot be found.
     * @exception SecurityException if the caller does not have permission to
     *                               get access to the underlying application.
     */
    public void remove(boolean forceUninstall) throws SuiteLockedException,
            SuiteNotFoundException, SecurityException;
}
