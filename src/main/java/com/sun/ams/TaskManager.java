package com.sun.ams;

/**
 * getForegroundTask() falls back to getCurrentTask() when no foreground task can be identified, so
 * both may return the same task. getTaskList(false) leaves out system-level tasks, while true
 * includes them, and the current task appears in both. startTask and startTaskWithOptions return
 * null on failure instead of throwing, so check the result. setStatusListener reports only tasks
 * created by the calling task.
 */
public interface TaskManager {

  /**
   * Gets the object of the currenty running task. This task will typically
   * appear in Task list but it is not mandatory. If such a task object exists
   * it should be passed in getTaskList() call. That means task either has
   * ID or a more complex identification interface that links the task it it
   * can be associated with the corresponding entry in the Task List.
   * On some mostly static and linear systems, this may be the single task
   * capable to create other tasks. If a task starts and it repeatedly checks
   * for its creation status on our system, any delay between its beginning and
   * actual creation will reduce its creator to null.
   *
   * @return object incapsulating a current task related data and state.
   */
  public TaskInfo getCurrentTask();

  /**
   * Gets the object of the currently visible task. On some systems this may be
   * a system or Task Manager upon the Tasks wake-up. In these cases, any
   * MIDlet Suite's Task on foreground / in current focus can be returned.
   * If a foreground task cannot be identified, getCurrentTask() should be
   * returned.
   *
   * @return object incapsulating a Task related data and state.
   */
  public TaskInfo getForegroundTask();

  /**
   * Gets some or all active MIDlet instances.
   *
   * @param allTasks setting this parameter to true, will cause fetching list
   *                  of all running Tasks including default task or System level
   *                  Tasks of the system.
   * @return array of TaskInfo objects representing all available
   *          MIDlet or AMS-started Tasks, including current task.
   */
  public TaskInfo[] getTaskList(boolean allTasks);


  /**
   * Starts a Task implementing a AMS-operational Task Interface that
   * is not associated with any suite (this may mean the Task is some sort
   * of a director of the AMS (DiscoveryAgent), or the actual suite wrapper
   * was not easy to be identified.
   *
   * @param classname parameter: the class providing the entry point to the
   *                             new Task.
   * @param nativeAppRepr parameter: tells who runs the started Task so that
   *                   associative processes can be associated with it.
   * @param cmdline an implementation-specific command line switches for
   *                 the Task that can be used to identify a Task purpose
   *                 or parameters of the invocation.
   *
   * @return object incapsulating a Task created or null if failed.
   */
  public TaskInfo startTask(String classname, String nativeAppRepr,
                            String cmdline);

  /**
   * Starts a Task implementing a AMS-operational Task Interface that
   * is not associated with any suite (this may mean the Task is some sort
   * of a director of the AMS (DiscoveryAgent), or the actual suite wrapper
   * was not easy to be identified.
   *
   * @param classname parameter: the class providing the entry point to the
   *                             new Task.
   * @param nativeAppRepr parameter: tells who runs the started Task so that
   *                   associative processes can be associated with it.
   * @param cmdline an implementation-specific command line switches for
   *                 the Task that can be used to identify a Task purpose
   *                 or parameters of the invocation.
   * @param priority the numeric value allowing to define the way of
   *                 creating the Task, priority level, etc.
   *
   * @return object incapsulating a Task created or null if failed.
   */
  public TaskInfo startTaskWithOptions(String classname, String nativeAppRepr,
			    String cmdline, int priority);

  /**
   * Sets the status listener to be notified about task which the current task
   * creates
   *
   * @param listener given task listener to be notified about events of all tasks
   * created by the given task
   */
  public void setStatusListener(TaskManagerListener listener);
}
