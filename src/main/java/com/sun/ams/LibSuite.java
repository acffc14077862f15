package com.sun.ams;

/**
 * The interface that must be implemented by a library suite.
 */
public interface LibSuite extends SuiteInfo {

    /**
     * getType() returns these values. Unlike AppSuite's AT_ constants, 2 here means regular, not
     * preinstalled.
     */
    public static final int LT_SYSTEM = 1;
    public static final int LT_REGULAR = 2;

    /**
     * Getter of the type for Library Suite. The currently identified types
     * of LibSuites are: System and Regular.
     *
     * @return type of the library
     */
    public int getType();

}
