package com.sun.ams;

/**
 * The interface implemented by a listener for task events
 */
public interface TaskManagerListener {
  /** Notifies the listener about a task updates */
  public void notifyStatusUpdate(TaskInfo task, int status);

  /** Notifies the listener about a task stopped */
  public void notifyTaskStopped(TaskInfo task, int exitCode);
}
