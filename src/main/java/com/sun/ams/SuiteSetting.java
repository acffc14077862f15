package com.sun.ams;

/**
 * The interface that must be implemented by a single setting
 * of the MIDlet suite or library. This one represents a single
 * choice of suite behavior.
 */
public interface SuiteSetting {

    /**
     * Getter for the title of the setting.
     *
     * @return human readable title of the setting.
     */
    public String getTitle();

    /**
     * Getter for the description of the setting.
     *
     * @return human readable description providing the information
     * on capabilites/impacts of the setting
     */
    public String getDescription();

    /**
     * Getter for the identifier of this setting.
     *
     * @return ID of the setting.
     */
    public int getIdx();

    /**
     * Getter for the number of choices of this setting.
     *
     * @return the number of available choices.
     */
    public int getChoicesCount();

    /**
     * Getter for the title of a choice of this setting.
     *
     * @param choice The index of a choice to get the title for
     * @return human readable description of the choice.
     */
    public String getChoiceTitle(int choice);

    /**
     * Gets the currently selected choice for this setting.
     *
     * @return the index of the selected choice.
     */
    public int getSelectedChoice();

    /**
     * Sets the new choice for this setting.
     *
     * @param choice the selected index between 0 and value
                returned by getChoicesCount().
     */
    public void setSelectedChoice(int choice) throws IndexOutOfBoundsException;
}
