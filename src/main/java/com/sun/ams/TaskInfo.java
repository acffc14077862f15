package com.sun.ams;

import java.util.Enumeration;

/**
 * The interface that must be implemented by handlers of a single Task
 * of either the entire application suites.
 */
public interface TaskInfo {

    /** Task priority constants */
    public static final int MIN_PRIORITY = 1;
    /**
     * NORM_PRIORITY is the midpoint of the 1..10 range. setPriority rejects anything outside that
     * range with IllegalArgumentException.
     */
    public static final int NORM_PRIORITY = 5;
    /**
     * getPriority() returns -1 when the priority cannot be read. Since that lies outside 1..10, it
     * can be told apart from a real value.
     */
    public static final int MAX_PRIORITY = 10;

    /** Task status constants */
    public static final int STARTING = 0;
    /**
     * Status values are sequential, not bits, so compare them with ==, never with &.
     */
    public static final int RUNNING = 1;
    /**
     * pauseTask() and resumeTask() move a task between RUNNING and PAUSED.
     */
    public static final int PAUSED = 2;
    /**
     * Once a task is DESTROYED, resumeTask() and setForegroundTask() do nothing, and the TaskInfo
     * stays usable.
     */
    public static final int DESTROYED = 3;

    /** Task exit code constants */
    public static final int EXIT_FATAL_ERROR = -1;
    /**
     * Negative exit codes mark an abnormal end. -1 is a fatal error and -2 is termination from
     * outside.
     */
    public static final int EXIT_TERMINATED = -2;
    /**
     * Only 0 marks a regular exit, so test for success with == EXIT_REGULAR.
     */
    public static final int EXIT_REGULAR = 0;

    /**
     * Getter of the encapsulated presence of SuiteInfo in the
     * understandings of the internal task management system.
     *
     * @return the suite info describing the suite behind that task
     */
    public SuiteInfo getSuiteInfo();

    /**
     * A handler for obtaining the logging interface to the logging subsystem
     * running in the system.
     *
     * @param id the logger ID - generally the name of the logger
     * @return the corresponding logger requested or null of no such
     *         logger was created in the system yet.
     */
    public LoggerInfo getLogger(String id);

    /**
     * A getter of the loggers interface to the logging subsystem
     * running in the system. This interface can be used to obtain active
     * loggers used in the system. The id value obtained here can be next used
     * as a parameter to getLogger()  function.
     *
     * @return the enumeration of the IDs of the loggers that exist in the
     *    system
     */
    public Enumeration getLoggerNames();

    /**
     * A getter task priority. The task priority value can be set in the
     * range defined by <code>MIN_PRIORITY</code> and
     * <code>MAX_PRIORITY</code> and will be projected to the native
     * priority defined for the underlying OS the AMS is
     * running on.
     *
     * @return the priority value, that can be set within the
     *   allowed range or -1 if the priority cannot be read.
     *
     */
    public int getPriority();

    /**
     * Getter of the current memory requirements of the handled task. The value
     * represents the amount of the heap memory allocated for this
     * task.
     *
     * @return number of bytes allocated for the object/task
     *
     */
    public int getHeapUse();

    /**
     * Getter for the class of Task (the class providing the entry point
     * or main()-kind function for MIDP-capable Task).
     *
     * @return the name of the class given by classname parameter
     *
     */
    public String getClassName();

    /**
     * A status of the Task process.
     *
     * @return the status of the task that can be check in its mainline
     */
    public int getStatus();

    /**
     * A handler for setting the current task priority. The task priority value
     * can be set in the range defined by <code>MIN_PRIORITY</code> and
     * <code>MAX_PRIORITY</code> and will be projected to the native
     * priority defined for the underlying OS the AMS is
     * running on.
     *
     * @param priority a new value for priority to set.
     *
     * @return true on success, false on error
     *
     * @exception IllegalArgumentException if priority does not fit the range
     *                                     defined by MIN_PRIORITY and
     *                                     MAX_PRIORITY.
     * @exception SecurityException if the caller does not have permission
     *                               to change the priority of the corresponding
     *                               Task.
     */
    public boolean setPriority(int priority) throws IllegalArgumentException;

  /**
   * Pauses the task to allow other task to run without
   * any limitation stopping this task from running.
   *
   * @return true on success, false on error
   *
   * @exception SecurityException if the caller does not have permission
   *                               to change the priority of the corresponding
   *                               Task.
   */
  public boolean pauseTask();

  /**
   * Resumes the task if it has been paused. This will do nothing if the task is
   * already running or has been terminated.
   *
   * @return true on success, false on error
   *
   * @exception SecurityException if the caller does not have permission
   *                               to change the priority of the corresponding
   *                               Task.
   */
  public boolean resumeTask();

  /**
     * Terminates the given task.
     *
     * @return true on success, false on error
     *
     * @exception SecurityException not thrown in the current context.
     */
    public boolean stopTask();

    /**
     * This task will bring the MID Task on the foreground when running
     * in the system that usually passes the control back to the systems kernel
     * or some graphics interface. This will do nothing if the task is
     * already on top or has been terminated.
     *
     * @return true on success, false on error
     *
     * @exception SecurityException if the caller does not have permission
     *                               to change the priority of the corresponding
     *                               Task.
     */
    public boolean setForegroundTask();
}
