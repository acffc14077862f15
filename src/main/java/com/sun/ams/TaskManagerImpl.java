/*
 * Keeps the tasks of the JVM: the AMS task, named after the launcher's command when the manager is
 * built, and tasks started by loading a class and finding its static main. start creates a
 * TaskInfoImpl whose parent is the calling task, adds it to tasks and then starts its thread; that
 * thread sets CURRENT, so getCurrentTask answers for it, and TaskInfoImpl.end removes it again.
 * foreground is written by TaskInfoImpl.setForegroundTask and read here. A listener set through
 * setStatusListener is stored on the calling task and hears the tasks that this task starts.
 */
package com.sun.ams;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * The tasks of this JVM, which stands in for the device's VM: the AMS task,
 * that is the program using the library, and the tasks that it starts.
 */
class TaskManagerImpl implements TaskManager {

    /** The task of each thread; threads inherit their starter's. */
    static final InheritableThreadLocal CURRENT = new InheritableThreadLocal();

    /** The AMS task. */
    private final TaskInfoImpl ams;

    /** The tasks that have not ended. */
    final Vector tasks = new Vector();

    /** The task last brought forward, or null. */
    volatile TaskInfoImpl foreground;

    /**
     * Creates the manager and the AMS task.
     */
    TaskManagerImpl() {
        // The property holds the launch target and its arguments as the launcher got them;
        // "demo.Main a b" gives the class name "demo.Main", and a missing property gives "".
        String command = System.getProperty("sun.java.command", "").trim();
        ams = new TaskInfoImpl(command.split("\\s+")[0]);
        tasks.addElement(ams);
    }

    /**
     * Gets the task of the calling thread.
     *
     * @return the task, or the AMS task
     */
    public TaskInfo getCurrentTask() {
        // Only TaskInfoImpl.run sets CURRENT; threads that descend from no task thread read null
        // and count as the AMS task.
        TaskInfo task = (TaskInfo) CURRENT.get();
        return task == null ? ams : task;
    }

    /**
     * Gets the task last brought forward while it runs.
     *
     * @return that task, else the current task
     */
    public TaskInfo getForegroundTask() {
        TaskInfo task = foreground;
        // A foreground task that has ended is not reported; the caller's own task is returned
        // instead.
        return task != null && task.getStatus() != TaskInfo.DESTROYED
                ? task : getCurrentTask();
    }

    /**
     * Gets the tasks that have not ended.
     *
     * @param allTasks whether to add the system-level tasks to the suite
     *        tasks and the current task
     * @return the tasks
     */
    public TaskInfo[] getTaskList(boolean allTasks) {
        TaskInfo current = getCurrentTask();
        Vector list = new Vector();
        // Vector methods synchronize on the vector, so holding its lock here keeps adds and
        // removes out for the whole scan.
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                TaskInfo task = (TaskInfo) tasks.elementAt(i);
                // With allTasks false, a task is kept only if it has a suite or is the caller's
                // own; tasks from startTask have no suite, so they show only to themselves.
                if (task.getStatus() != TaskInfo.DESTROYED && (allTasks
                        || task.getSuiteInfo() != null || task == current)) {
                    list.addElement(task);
                }
            }
        }
        TaskInfo[] result = new TaskInfo[list.size()];
        list.copyInto(result);
        return result;
    }

    /**
     * Starts a system-level task at normal priority.
     *
     * @param classname the class whose main to run
     * @param nativeAppRepr who runs the task
     * @param cmdline the arguments, separated by whitespace
     * @return the task, or null if the class or its main is missing
     */
    public TaskInfo startTask(String classname, String nativeAppRepr,
            String cmdline) {
        return startTaskWithOptions(classname, nativeAppRepr, cmdline,
                TaskInfo.NORM_PRIORITY);
    }

    /**
     * Starts a system-level task.
     *
     * @param classname the class whose main to run
     * @param nativeAppRepr who runs the task
     * @param cmdline the arguments, separated by whitespace
     * @param priority the task's priority
     * @return the task, or null if the priority is out of range or the
     *         class or its main is missing
     */
    public TaskInfo startTaskWithOptions(String classname,
            String nativeAppRepr, String cmdline, int priority) {
        // An out-of-range priority gives null here, where TaskInfoImpl.setPriority throws instead.
        if (priority < TaskInfo.MIN_PRIORITY || priority > TaskInfo.MAX_PRIORITY) {
            return null;
        }
        // A null or blank command line gives no arguments; "  -v  file " gives {"-v", "file"}.
        String line = cmdline == null ? "" : cmdline.trim();
        // Tasks started through here get a null suite; from a task thread, the context loader is
        // that task's main class loader.
        return start(Thread.currentThread().getContextClassLoader(), classname,
                line.length() == 0 ? new String[0] : line.split("\\s+"), null,
                priority);
    }

    /**
     * Starts a task.
     *
     * @param loader the class loader to load the class through
     * @param classname the class whose main to run
     * @param args the arguments of main
     * @param suite the suite that the task comes from, or null
     * @param priority the task's priority
     * @return the task, or null if the class or its main is missing
     */
    TaskInfo start(ClassLoader loader, String classname, String[] args,
            SuiteInfo suite, int priority) {
        Method main;
        try {
            // true initializes the class, so its static initializers run on the caller's thread
            // before any task thread exists; getMethod finds only a public main, inherited ones
            // included.
            main = Class.forName(classname, true, loader).getMethod("main",
                    new Class[] {String[].class});
        } catch (Exception e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
        // An instance main is refused because TaskInfoImpl.run invokes it with no receiver.
        if (!Modifier.isStatic(main.getModifiers())) {
            return null;
        }
        // The cast holds because getCurrentTask returns either a value from CURRENT or ams, both
        // of them TaskInfoImpl.
        TaskInfoImpl task = new TaskInfoImpl(main, args, suite,
                (TaskInfoImpl) getCurrentTask(), priority);
        // The task is added before its thread starts, so it is listed before it can end, and the
        // removeElement in end finds it.
        tasks.addElement(task);
        task.thread.start();
        return task;
    }

    /**
     * Tells whether a task of a suite has not ended.
     *
     * @param suite the suite
     * @return whether one runs
     */
    boolean hasTask(SuiteInfo suite) {
        // Uses the same filter as getTaskList(false) and compares suites by identity; a null suite
        // matches any listed task without a suite, such as the caller's own.
        TaskInfo[] running = getTaskList(false);
        for (int i = 0; i < running.length; i++) {
            if (running[i].getSuiteInfo() == suite) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the listener for the tasks that the calling task starts.
     *
     * @param listener the listener, or null
     */
    public void setStatusListener(TaskManagerListener listener) {
        ((TaskInfoImpl) getCurrentTask()).listener = listener;
    }
}
