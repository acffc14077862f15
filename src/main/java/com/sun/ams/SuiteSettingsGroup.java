package com.sun.ams;

/**
 * The interface that must be implemented by the object listing all available
 * SuiteSetting elements belonging to one group.
 */
public interface SuiteSettingsGroup {

    /**
     * Getter for the title of the group.
     *
     * @return human readable title of the group.
     */
    public String getTitle();

    /**
     * Getter for the description of the group.
     *
     * @return human readable description of the group
     */
    public String getDescription();

    /**
     * Getter for the group identifier.
     */
    public int getIdx();

    /**
     * Getter for the number of settings in this group.
     *
     * @return the number of settings in this group that can be fetched
     *            using the getSetting() method.
     */
    public int getSettingsCount();

    /**
     * The retriever of suiteSetting objects by their order id.
     *
     * @return the SuiteSetting object representation that
     *            can be retrieved by the given order in this group.
     */
    public SuiteSetting getSetting(int i);
}
