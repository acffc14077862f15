/*
 * Models each task as a public static main run reflectively on a thread of its own, plus one task
 * for the calling program itself, which has no main, no parent and no thread of its own. Status
 * moves from STARTING to RUNNING when the thread begins, between RUNNING and PAUSED through pause
 * and resume, and to DESTROYED exactly once, whether main returns, main throws or stopTask is
 * called. Every transition goes through change, which checks and sets under the task's monitor and
 * then notifies the parent task's listener outside it. Ending a task removes it from the shared
 * manager in AmsFactory.TASKS, and setForegroundTask writes that manager's foreground field.
 */
package com.sun.ams;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * A task: a class's main run on a thread of its own, standing in for a task
 * of the device's VM.
 */
class TaskInfoImpl implements TaskInfo, Runnable {

    /** The task's class. */
    private final String className;

    /** The task's main, or null for the AMS task. */
    private final Method main;

    /** The arguments of main. */
    private final String[] args;

    /** The suite that the task was started from, or null. */
    private final SuiteInfo suite;

    /** The task that started this one, or null for the AMS task. */
    final TaskInfoImpl parent;

    /** The thread that runs the task. */
    final Thread thread;

    /** The status. */
    private int status;

    /** The listener for the tasks that this task starts, or null. */
    volatile TaskManagerListener listener;

    /**
     * Creates the AMS task: the program that uses the library, running on
     * the calling thread.
     *
     * @param className the class that the java launcher started
     */
    TaskInfoImpl(String className) {
        this.className = className;
        this.main = null;
        this.args = null;
        this.suite = null;
        this.parent = null;
        // The AMS task adopts the constructing thread; with a null parent, change never notifies
        // anyone for it, and getHeapUse reports whole-heap use for it.
        this.thread = Thread.currentThread();
        // It starts RUNNING because the program is already executing, so it never passes through
        // STARTING.
        this.status = RUNNING;
    }

    /**
     * Creates a task that has yet to start.
     *
     * @param main the task's main
     * @param args the arguments of main
     * @param suite the suite that it comes from, or null
     * @param parent the task that starts it
     * @param priority the priority of its thread
     */
    TaskInfoImpl(Method main, String[] args, SuiteInfo suite,
            TaskInfoImpl parent, int priority) {
        this.className = main.getDeclaringClass().getName();
        this.main = main;
        this.args = args;
        this.suite = suite;
        this.parent = parent;
        this.status = STARTING;
        // The thread is created here but not started; TaskManagerImpl.start adds the task to its
        // list first and then starts the thread.
        this.thread = new Thread(this, className);
        thread.setPriority(priority);
        // TaskManagerImpl.startTaskWithOptions loads classes through the calling thread's context
        // loader, so tasks started from inside this one resolve their classes through the loader
        // of this task's class.
        thread.setContextClassLoader(main.getDeclaringClass().getClassLoader());
    }

    /**
     * Runs main and ends the task with its exit code.
     */
    public void run() {
        // Set before main runs, so getCurrentTask inside main returns this task, and threads that
        // main starts inherit it through the InheritableThreadLocal.
        TaskManagerImpl.CURRENT.set(this);
        // change accepts only a task that is still STARTING; if stopTask already made it
        // DESTROYED, the status stays DESTROYED.
        change(STARTING, RUNNING, 0);
        int exitCode = EXIT_REGULAR;
        try {
            // The String[] is wrapped in an Object[] so that it reaches main as its single
            // argument instead of being spread as the varargs array; the null receiver works
            // because TaskManagerImpl.start admits only static mains.
            main.invoke(null, new Object[] {args});
        } catch (InvocationTargetException e) {
            // An exception thrown inside main arrives wrapped in InvocationTargetException and
            // ends the task as a fatal error; a normal return keeps EXIT_REGULAR.
            exitCode = EXIT_FATAL_ERROR;
        } catch (IllegalAccessException e) {
            exitCode = EXIT_FATAL_ERROR;
        }
        // If stopTask ended the task first, end returns false here, so the listener hears
        // EXIT_TERMINATED and not this code.
        end(exitCode);
    }

    /**
     * Changes the status from one value to another and tells the listener.
     *
     * @param from the status that the task must have, or -1 for any but
     *        DESTROYED
     * @param to the new status
     * @param exitCode the exit code when the task ends
     * @return whether the status changed
     */
    private boolean change(int from, int to, int exitCode) {
        // The check and the set happen under one lock, so when two threads end the task at once
        // only one of them sees a status other than DESTROYED.
        synchronized (this) {
            // && binds tighter than ||, so this reads as "already DESTROYED, or a required status
            // that does not match"; for example, pauseTask on a STARTING task passes from =
            // RUNNING and gets false.
            if (status == DESTROYED || from >= 0 && status != from) {
                return false;
            }
            status = to;
        }
        // The listener comes from the parent, that is, the task that started this one; it is
        // called after the monitor is released.
        TaskManagerListener l = parent == null ? null : parent.listener;
        if (l != null) {
            l.notifyStatusUpdate(this, to);
            // On DESTROYED the listener hears the status update first and then notifyTaskStopped
            // with the exit code.
            if (to == DESTROYED) {
                l.notifyTaskStopped(this, exitCode);
            }
        }
        return true;
    }

    /**
     * Ends the task.
     *
     * @param exitCode its exit code
     * @return false if it had already ended
     */
    boolean end(int exitCode) {
        if (!change(-1, DESTROYED, exitCode)) {
            return false;
        }
        // Removal follows only a successful transition, so each task leaves the list exactly once.
        AmsFactory.TASKS.tasks.removeElement(this);
        return true;
    }

    /**
     * Gets the suite that the task was started from.
     *
     * @return the suite, or null
     */
    public SuiteInfo getSuiteInfo() {
        return suite;
    }

    /**
     * Gets a logger of java.util.logging.
     *
     * @param id the logger's name
     * @return the logger, or null when there is none of that name
     */
    public LoggerInfo getLogger(String id) {
        Logger logger = LogManager.getLogManager().getLogger(id);
        return logger == null ? null : new LoggerInfoImpl(logger);
    }

    /**
     * Gets the names of the loggers of java.util.logging.
     *
     * @return the names
     */
    public Enumeration getLoggerNames() {
        return LogManager.getLogManager().getLoggerNames();
    }

    /**
     * Gets the priority of the task's thread.
     *
     * @return the priority, or -1 once the task has ended
     */
    public int getPriority() {
        // -1 after the end; otherwise the thread's own priority.
        return getStatus() == DESTROYED ? -1 : thread.getPriority();
    }

    /**
     * Gets the bytes that the task's thread has allocated; for the AMS task,
     * the heap in use.
     *
     * @return the bytes, at most Integer.MAX_VALUE
     */
    public int getHeapUse() {
        long bytes;
        if (parent == null) {
            // The AMS task is the one with no parent; for it, the value is the heap in use across
            // the whole JVM, total minus free.
            bytes = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        } else {
            // Cumulative bytes that this thread has allocated, not its live data, read through the
            // HotSpot extension of ThreadMXBean.
            bytes = ((com.sun.management.ThreadMXBean) ManagementFactory
                    .getThreadMXBean()).getThreadAllocatedBytes(thread.getId());
        }
        // Clamped rather than cast directly: 3,000,000,000 bytes becomes 2147483647 instead of
        // wrapping to a negative int.
        return (int) Math.min(bytes, Integer.MAX_VALUE);
    }

    /**
     * Gets the name of the task's class.
     *
     * @return the class name
     */
    public String getClassName() {
        return className;
    }

    /**
     * Gets the status.
     *
     * @return STARTING, RUNNING, PAUSED or DESTROYED
     */
    public synchronized int getStatus() {
        return status;
    }

    /**
     * Sets the priority of the task's thread.
     *
     * @param priority the priority
     * @return false once the task has ended
     * @throws IllegalArgumentException outside MIN_PRIORITY..MAX_PRIORITY
     */
    public boolean setPriority(int priority) throws IllegalArgumentException {
        // The range is checked before the status, so an out-of-range value throws even for a task
        // that has ended.
        if (priority < MIN_PRIORITY || priority > MAX_PRIORITY) {
            throw new IllegalArgumentException("Priority " + priority);
        }
        if (getStatus() == DESTROYED) {
            return false;
        }
        thread.setPriority(priority);
        return true;
    }

    /**
     * Pauses a running task.
     *
     * @return whether it was running
     */
    public boolean pauseTask() {
        return change(RUNNING, PAUSED, 0);
    }

    /**
     * Resumes a paused task.
     *
     * @return whether it was paused
     */
    public boolean resumeTask() {
        return change(PAUSED, RUNNING, 0);
    }

    /**
     * Interrupts the task's thread and ends the task.
     *
     * @return false if it had already ended
     */
    public boolean stopTask() {
        // The thread is interrupted only when this call is the one that ends the task; the
        // interrupt only asks, so main keeps running until it reacts.
        if (!end(EXIT_TERMINATED)) {
            return false;
        }
        thread.interrupt();
        return true;
    }

    /**
     * Makes the task the foreground task.
     *
     * @return false once the task has ended
     */
    public boolean setForegroundTask() {
        if (getStatus() == DESTROYED) {
            return false;
        }
        // The field keeps this task even after it ends; TaskManagerImpl.getForegroundTask skips a
        // DESTROYED one.
        AmsFactory.TASKS.foreground = this;
        return true;
    }
}
