package com.sun.ams;

/**
 * The interface that must be implemented by the object listing all available
 * SuiteSettingsGroup elements of a suite.
 */
public interface SuiteSettings  {

    /**
     * Getter for the list of groups.
     *
     * @return Number of suite groups in this suite.
     */
    public int getGroupsCount();

    /**
     * The retriever of suiteGroup objects by identifier.
     *
     * @return the SuiteGroup object representation that groups suites of
     *         similar type.
     */
    public SuiteSettingsGroup getGroup(int idx);

    /**
     * Validates the settings to ensure that none of the settings coincide
     * with each other.
     */
    public String checkForError();

    /**
     * Checks the settings for warnings:
     *  - collisions 
     *  - third-party potentially dangerous settings, 
     *  - or any other warnings
     */
    public String checkForWarning();

    /**
     * Method to change settings of the MIDlet Suite.
     *
     * @exception IllegalArgumentException if the state could not be saved.
     */
    public void save() throws IllegalArgumentException;
}
