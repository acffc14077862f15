package com.sun.ams;

import java.util.Enumeration;

/**
 * The interface that must be implemented by a multiple MIDlet entity -
 * a MIDlet Suite.
 */
public interface AppSuite extends SuiteInfo {

    /* Constants used to identify eventual types of the MIDlet Suite */
    /** Identifies a system application that runs with highest priority */
    public static final int AT_SYSTEM = 1;
    /**
     * Identifies a OEM preinstalled application that can only be removed
     * or replaced by OEM media
     */
    public static final int AT_PREINSTALLED = 2;
    /**
     * Identifies a 'regular' application hmade from 3rd party sources that
     * can be installed ant removed whenever user wants it
     */
    public static final int AT_REGULAR = 3;

    /**
     * Gets information whether the permissions of Application suite have
     * been granted as trusted. That is, user signed all the domains required
     * by the suite. It means that the system does not restrict any functionality
     *  of the suite by OTA domain restrictions.
     *
     * @return True if all permissions have been granted as trusted
     */
    public boolean isTrusted() throws SuiteNotFoundException;

    /**
     * Starts an independent task that is connected with a suite of
     * this MIDlet Suite in a special debug mode.
     *
     * @param className the name of class providing the entry point to start
     *        the task for this suite. The name of the class must be a fully
     *        qualified name.
     *         Only suites known to the system can be started using this method.
     *
     * @return <code>TaskInfo</code> object for control and interaction with
     *         the started task.
     *         Task life and death is separated from this object. That means
     *         that eventual access may occur after the Task finished its life
     *         but this call should not lead to an exception. In that case,
     *         the operation should be just ineffective.
     */
    public TaskInfo debugTask(String className);

    /**
     * Starts an independent task that is connected with a suite of
     * this MIDlet Suite.
     *
     * @param className the name of class providing the entry point to start
     *        the task for this suite. The name of the class must be a fully
     *        qualified name.
     *         Only suites known to the system can be started using this method.
     *
     * @return <code>TaskInfo</code> object for control and interaction with
     *         the started task.
     *         Task life and death is separated from this object. That means
     *         that eventual access may occur after the Task finished its life
     *         but this call should not lead to an exception. In that case,
     *         the operation should be just ineffective.
     */
    public TaskInfo startTask(String className);

    /**
     * An information about whether the given suite is a System, Preinstalled
     * or Regular
     *
     * @return value giving the MIDlet Suite type
     *
     * @exception SuiteNotFoundException if no it is not an MIDlet Suite
     */
    public int getType() throws SuiteNotFoundException;

    /**
     * A name of MIDlet Suite default application that starts to run unless
     * the user selects another one.
     *
     * @return name of default application of this MIDlet Suite
     *
     * @exception SuiteNotFoundException if no it is not an MIDlet Suite
     */
    public String getDefaultApp() throws SuiteNotFoundException;

    /**
     * Gets the entire protection domain of this MIDlet Suite pipe.
     *
     * @return the name of a protection domain of the suite
     *
     * @exception SuiteNotFoundException if no it is not an MIDlet Suite
     */
    public String getSecurityDomain()
            throws SuiteNotFoundException;

    /**
     * Returns an Enumeration of the textual representation of the Suites
     * dependencies.
     *
     * @return an Enumeration of the dependency string representing collecion
     */
    public Enumeration getDependencies();
}
