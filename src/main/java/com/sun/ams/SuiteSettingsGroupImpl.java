/*
 * Groups the permission settings listed by one suite attribute under a title, description and
 * position. The settings class fills the settings vector directly and reads the required flag to
 * tell the group of needed permissions from the optional one when looking for errors; the getters
 * give the read-only view.
 */
package com.sun.ams;

import java.util.Vector;

/**
 * A group of permission settings.
 */
class SuiteSettingsGroupImpl implements SuiteSettingsGroup {

    /** The group's title. */
    private final String title;

    /** The group's description. */
    private final String description;

    /** The group's position in the settings. */
    private final int idx;

    /** Whether the group holds required permissions. */
    final boolean required;

    /** The settings of the group. */
    final Vector settings = new Vector();

    /**
     * Creates an empty group.
     *
     * @param title the title
     * @param description the description
     * @param idx the position in the settings
     * @param required whether it holds required permissions
     */
    SuiteSettingsGroupImpl(String title, String description, int idx,
            boolean required) {
        this.title = title;
        this.description = description;
        this.idx = idx;
        this.required = required;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the position in the settings.
     *
     * @return the position
     */
    public int getIdx() {
        return idx;
    }

    /**
     * Gets the number of settings.
     *
     * @return the number of settings
     */
    public int getSettingsCount() {
        // The count is whatever the settings class added, which can be zero when the attribute
        // lists only blank names.
        return settings.size();
    }

    /**
     * Gets a setting.
     *
     * @param i the setting's position
     * @return the setting
     */
    public SuiteSetting getSetting(int i) {
        // elementAt throws ArrayIndexOutOfBoundsException for a position outside 0 to
        // getSettingsCount()-1.
        return (SuiteSetting) settings.elementAt(i);
    }
}
