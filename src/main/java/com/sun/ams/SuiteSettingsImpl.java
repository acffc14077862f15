/*
 * Builds a suite's permission settings from its MIDlet-Permissions and MIDlet-Permissions-Opt
 * properties, starting each permission at its saved choice or at allowed. Callers change choices
 * through the groups and settings, may check for errors and warnings, and then call save, which
 * copies the choices into the suite's choices table and tells the store's listener. Nothing
 * reaches the suite before save.
 */
package com.sun.ams;

import java.util.Vector;

/**
 * The permission settings of a suite: a group for the permissions that it
 * requires and one for those that it may use.
 */
class SuiteSettingsImpl implements SuiteSettings {

    /** The suite whose settings these are. */
    private final SuiteInfoImpl suite;

    /** The groups. */
    private final Vector groups = new Vector();

    /**
     * Creates the settings of a suite at its saved choices.
     *
     * @param suite the suite
     */
    SuiteSettingsImpl(SuiteInfoImpl suite) {
        this.suite = suite;
        // The required group is added first, so when both attributes exist it sits at position 0
        // and the optional group at 1; a missing attribute adds no group, so the optional group
        // may sit at 0.
        addGroup("MIDlet-Permissions", "Required permissions",
                "Permissions that the suite needs");
        addGroup("MIDlet-Permissions-Opt", "Optional permissions",
                "Permissions that the suite may use");
    }

    /**
     * Adds a group for the permissions of an attribute, if the suite has it.
     *
     * @param attribute the attribute listing the permissions
     * @param title the group's title
     * @param description the group's description
     */
    private void addGroup(String attribute, String title, String description) {
        // Read from the merged properties, so the list may come from the descriptor or the
        // manifest.
        String permissions = (String) suite.properties.get(attribute);
        if (permissions == null) {
            return;
        }
        SuiteSettingsGroupImpl group = new SuiteSettingsGroupImpl(title,
                description, groups.size(), attribute.equals("MIDlet-Permissions"));
        // Names are split on commas, trimmed, and blank ones skipped; e.g. "a, ,b" gives settings
        // a and b at positions 0 and 1, while an attribute of only blanks still adds an empty
        // group.
        String[] names = permissions.split(",");
        for (int i = 0; i < names.length; i++) {
            String permission = names[i].trim();
            if (permission.length() > 0) {
                // A permission never saved starts allowed; choices are keyed by name alone, so the
                // same name in both groups shares one saved choice.
                Integer saved = (Integer) suite.choices.get(permission);
                group.settings.addElement(new SuiteSettingImpl(permission,
                        group.settings.size(),
                        saved == null ? SuiteSettingImpl.ALLOWED : saved.intValue()));
            }
        }
        groups.addElement(group);
    }

    /**
     * Gets the number of groups.
     *
     * @return the number of groups
     */
    public int getGroupsCount() {
        return groups.size();
    }

    /**
     * Gets a group.
     *
     * @param idx the group's position
     * @return the group
     */
    public SuiteSettingsGroup getGroup(int idx) {
        return (SuiteSettingsGroup) groups.elementAt(idx);
    }

    /**
     * Lists the permissions of the required or of all groups at a choice.
     *
     * @param requiredOnly whether to look at the required group alone
     * @param choice the choice to look for
     * @return the permissions' names, comma-separated, or null for none
     */
    private String list(boolean requiredOnly, int choice) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < groups.size(); i++) {
            SuiteSettingsGroupImpl group = (SuiteSettingsGroupImpl) groups.elementAt(i);
            // With requiredOnly set, the loop condition skips a non-required group entirely
            // instead of testing each of its settings.
            for (int j = 0; j < group.settings.size()
                    && (group.required || !requiredOnly); j++) {
                SuiteSettingImpl setting = (SuiteSettingImpl) group.settings.elementAt(j);
                if (setting.getSelectedChoice() == choice) {
                    // Names are joined with ", ", e.g. denied a and c give "a, c".
                    names.append(names.length() > 0 ? ", " : "").append(setting.getTitle());
                }
            }
        }
        // null rather than an empty string, so callers can test for none with one comparison.
        return names.length() > 0 ? names.toString() : null;
    }

    /**
     * Checks for required permissions that are denied.
     *
     * @return a message naming them, or null
     */
    public String checkForError() {
        String denied = list(true, SuiteSettingImpl.DENIED);
        return denied == null ? null
                : "Required permissions are denied: " + denied;
    }

    /**
     * Checks an untrusted suite for permissions that it is allowed.
     *
     * @return a message naming them, or null
     */
    public String checkForWarning() {
        // A trusted suite never gets a warning; for an untrusted one every allowed permission in
        // either group is named.
        String allowed = suite.trusted ? null : list(false, SuiteSettingImpl.ALLOWED);
        return allowed == null ? null
                : "An untrusted third party's suite is allowed: " + allowed;
    }

    /**
     * Makes the choices the suite's.
     *
     * @throws IllegalArgumentException with checkForError()'s message
     */
    public void save() throws IllegalArgumentException {
        // Nothing is stored when a required permission is denied, so the suite's saved choices
        // stay as they were.
        String error = checkForError();
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        for (int i = 0; i < groups.size(); i++) {
            Vector settings = ((SuiteSettingsGroupImpl) groups.elementAt(i)).settings;
            for (int j = 0; j < settings.size(); j++) {
                SuiteSetting setting = (SuiteSetting) settings.elementAt(j);
                // Choices are stored by permission name, overwriting earlier ones; names not in
                // the current settings keep their old saved values.
                suite.choices.put(setting.getTitle(),
                        new Integer(setting.getSelectedChoice()));
            }
        }
        // Only a suite the store holds reports the change, so saving for a suite not yet
        // installed, or already removed, fires nothing.
        if (AmsFactory.STORE.contains(suite)) {
            AmsFactory.STORE.fire(SuiteStoreManagerImpl.SETTINGS_CHANGED, suite);
        }
    }
}
