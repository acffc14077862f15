/*
 * Holds one permission's setting: its name, its place in its group and which of two fixed choices,
 * allowed or denied, is selected. The settings class builds these from the suite's saved choices
 * and reads the selected choice back when checking and saving.
 */
package com.sun.ams;

/**
 * The setting of one permission: allowed or denied.
 */
class SuiteSettingImpl implements SuiteSetting {

    /** The choice that allows the permission. */
    static final int ALLOWED = 0;

    /** The choice that denies the permission. */
    static final int DENIED = 1;

    /** The titles of the choices. */
    private static final String[] CHOICES = {"Allowed", "Denied"};

    /** The permission's name. */
    private final String title;

    /** The position in the group. */
    private final int idx;

    /** The selected choice. */
    private int selected;

    /**
     * Creates the setting of a permission.
     *
     * @param title the permission's name
     * @param idx the position in the group
     * @param selected the selected choice
     */
    SuiteSettingImpl(String title, int idx, int selected) {
        this.title = title;
        this.idx = idx;
        // The value is not checked here; the settings class passes ALLOWED or a choice saved from
        // an earlier setting.
        this.selected = selected;
    }

    /**
     * Gets the permission's name.
     *
     * @return the name
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the description.
     *
     * @return the permission's name
     */
    public String getDescription() {
        // The description is the permission's name as well, since no other text is kept.
        return title;
    }

    /**
     * Gets the position in the group.
     *
     * @return the position
     */
    public int getIdx() {
        return idx;
    }

    /**
     * Gets the number of choices.
     *
     * @return 2
     */
    public int getChoicesCount() {
        return CHOICES.length;
    }

    /**
     * Gets the title of a choice.
     *
     * @param choice the choice
     * @return "Allowed" or "Denied"
     */
    public String getChoiceTitle(int choice) {
        // The choice is not range-checked here, so a value other than 0 or 1 makes the array
        // access throw ArrayIndexOutOfBoundsException.
        return CHOICES[choice];
    }

    /**
     * Gets the selected choice.
     *
     * @return the choice
     */
    public int getSelectedChoice() {
        return selected;
    }

    /**
     * Selects a choice.
     *
     * @param choice the choice
     * @throws IndexOutOfBoundsException outside 0..getChoicesCount()-1
     */
    public void setSelectedChoice(int choice) throws IndexOutOfBoundsException {
        // Only 0 (allowed) and 1 (denied) pass; the new choice stays in this object until the
        // settings are saved to the suite.
        if (choice < 0 || choice >= CHOICES.length) {
            throw new IndexOutOfBoundsException("No choice " + choice);
        }
        selected = choice;
    }
}
