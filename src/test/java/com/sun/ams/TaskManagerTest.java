/*
 * Exercises the task manager as a user interface would. Waiter is a task main class whose static
 * fields let the test release it, make it fail, and see its arguments and TaskInfo. listen
 * registers a TaskManagerListener that appends each status update and stop to heard and releases
 * stopped on the first stop. awaitStop waits up to 20 seconds for that release. The tests start
 * tasks by class name and from an installed suite, follow status, priority, pause, resume and
 * foreground, and read and set logger levels through the current task.
 */
package com.sun.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oracle.util.logging.Level;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import org.junit.Test;

/**
 * Starts, watches and stops tasks and sets logger levels as the manager's
 * user interface would.
 */
public class TaskManagerTest {

    /** A task that waits for its latch, or sleeps until interrupted. */
    public static class Waiter {
        /**
         * Set by the test thread before startTask and read by the task's thread, hence volatile;
         * null makes the task sleep instead of waiting.
         */
        static volatile CountDownLatch go;
        static volatile TaskInfo current;
        static volatile String[] args;

        public static void main(String[] args) throws Exception {
            Waiter.args = args;
            current = AmsFactory.getTaskManager().getCurrentTask();
            // With no latch, the task sleeps for a minute, so only stopTask ends it within the
            // test's 20-second wait.
            if (go == null) {
                Thread.sleep(60000);
            }
            go.await();
            // "fail" as the first argument makes main throw after release, which
            // followsTheRulesOfPriorityPauseAndForeground expects to end with EXIT_FATAL_ERROR.
            if (args.length > 0 && args[0].equals("fail")) {
                throw new IllegalStateException("failed");
            }
        }
    }

    /** What the listener heard, as "status N" and "stopped N", until a stop. */
    final Vector heard = new Vector();
    /**
     * Counts down once, so awaitStop returns on the first stop this test instance hears; JUnit
     * makes a new instance, and so a new latch, per test.
     */
    final CountDownLatch stopped = new CountDownLatch(1);

    void listen() throws Exception {
        AmsFactory.getTaskManager().setStatusListener(new TaskManagerListener() {
            public void notifyStatusUpdate(TaskInfo task, int status) {
                heard.add("status " + status);
            }

            public void notifyTaskStopped(TaskInfo task, int exitCode) {
                heard.add("stopped " + exitCode);
                stopped.countDown();
            }
        });
    }

    void awaitStop() throws InterruptedException {
        assertTrue(stopped.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void watchesATaskToItsEnd() throws Exception {
        TaskManager tasks = AmsFactory.getTaskManager();
        listen();
        Waiter.go = new CountDownLatch(1);
        // The argument string " a  b " is split into words with the extra spaces dropped, as the
        // check on Waiter.args below shows.
        TaskInfo task = tasks.startTask(Waiter.class.getName(), "test", " a  b ");
        assertEquals(Waiter.class.getName(), task.getClassName());
        // The new task is in getTaskList(true) but not getTaskList(false), while the false list
        // holds the test's own current task.
        assertTrue(Arrays.asList(tasks.getTaskList(true)).contains(task));
        assertFalse(Arrays.asList(tasks.getTaskList(false)).contains(task));
        assertTrue(Arrays.asList(tasks.getTaskList(false)).contains(tasks.getCurrentTask()));
        // Releasing the latch lets main return normally, which the stop code 0 below reflects.
        Waiter.go.countDown();
        awaitStop();
        assertSame(task, Waiter.current);
        assertEquals(Arrays.asList(new String[] {"a", "b"}), Arrays.asList(Waiter.args));
        // The listener must hear exactly two status updates and then one stop, in this order.
        assertEquals(Arrays.asList(new String[] {"status 1", "status 3", "stopped 0"}), heard);
        assertEquals(TaskInfo.DESTROYED, task.getStatus());
        // Once destroyed, the task no longer appears in the task list.
        assertFalse(Arrays.asList(tasks.getTaskList(true)).contains(task));
    }

    @Test
    public void stopsARunningTask() throws Exception {
        listen();
        // No latch, so the task sleeps and stays running until stopTask.
        Waiter.go = null;
        TaskInfo task = AmsFactory.getTaskManager().startTask(Waiter.class.getName(), null, null);
        assertTrue(task.stopTask());
        awaitStop();
        assertEquals(TaskInfo.DESTROYED, task.getStatus());
        assertEquals("stopped " + TaskInfo.EXIT_TERMINATED, heard.lastElement());
        // Stopping a task that is already destroyed returns false.
        assertFalse(task.stopTask());
    }

    @Test
    public void startsAnInstalledSuitesDefaultApplication() throws Exception {
        // Hello records its class loader in the "hello" system property, so the test can see which
        // loader ran it. With no arguments it sleeps, so it keeps running until stopped.
        Hashtable classes = TestSuites.compile("Hello", "public class Hello {"
                + " public static void main(String[] a) throws Exception {"
                + " System.setProperty(\"hello\", Hello.class.getClassLoader().toString());"
                + " if (a.length == 0) Thread.sleep(60000); } }");
        // "MIDlet-1: Hello, , Hello" names class Hello as the suite's application, and 0 is the
        // code of a successful install.
        assertEquals(0, TestSuites.install(TestSuites.serveSuite("Greeter", "1.0",
                classes, "MIDlet-1: Hello, , Hello")));
        AppSuite suite = (AppSuite) AmsFactory.getStoreManager().getSuiteInfo("Greeter", "Tests");
        listen();
        TaskInfo task = suite.startTask(suite.getDefaultApp());
        assertSame(suite, task.getSuiteInfo());
        assertTrue(Arrays.asList(AmsFactory.getTaskManager().getTaskList(false)).contains(task));
        // A suite with a running task must refuse to be disabled, and its state must stay enabled
        // and available.
        try {
            suite.setState(0, false);
            fail("disabled a suite whose task runs");
        } catch (SuiteLockedException e) {
            assertEquals(SuiteInfo.STATE_ENABLED | SuiteInfo.STATE_AVAILABLE, suite.getState());
        }
        // Polls every 10 ms for up to 2000 rounds (about 20 seconds) until the task has set the
        // property.
        for (int i = 0; i < 2000 && System.getProperty("hello") == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(System.getProperty("hello").startsWith("java.net.URLClassLoader"));
        assertTrue(task.stopTask());
        awaitStop();
        // After the stop, disabling succeeds. A disabled suite starts nothing, an enabled suite
        // starts nothing for an unknown class, and a removed suite starts nothing.
        suite.setState(0, false);
        assertNull(suite.startTask("Hello"));
        suite.setState(SuiteInfo.STATE_ENABLED, false);
        assertNull(suite.startTask("Missing"));
        suite.remove();
        assertNull(suite.startTask("Hello"));
    }

    @Test
    public void setsAndReadsALoggerLevel() throws Exception {
        // The loggers are held in locals because java.util.logging keeps loggers only weakly, and
        // a collected logger would lose its level.
        Logger parent = Logger.getLogger("ams.test");
        Logger child = Logger.getLogger("ams.test.child");
        TaskInfo task = AmsFactory.getTaskManager().getCurrentTask();
        assertTrue(Collections.list(task.getLoggerNames()).contains("ams.test.child"));
        // A device level set through the task reaches the real logger as the java.util.logging
        // level of the same name.
        task.getLogger("ams.test").setLevel(Level.FINE);
        assertEquals(java.util.logging.Level.FINE, parent.getLevel());
        // The child has no level of its own, yet it reports FINE, so the task's view gives the
        // level inherited from its parent.
        assertSame(Level.FINE, task.getLogger("ams.test.child").getLevel());
        assertEquals("ams.test.child", task.getLogger("ams.test.child").getName());
        assertNull(task.getLogger("ams.none"));
        // The anonymous subclass is needed because the Level constructor is protected; its name
        // "CUSTOM" is not one the device knows, so reading it must fail with the parse message.
        child.setLevel(new java.util.logging.Level("CUSTOM", 850) { });
        try {
            task.getLogger("ams.test.child").getLevel();
            fail("read a level that the device has not");
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown level: CUSTOM", e.getMessage());
        }
        try {
            // A null level is rejected and leaves the parent's level as it was.
            task.getLogger("ams.test").setLevel(null);
            fail("set a null level");
        } catch (IllegalArgumentException e) {
            assertEquals(java.util.logging.Level.FINE, parent.getLevel());
        }
    }

    @Test
    public void followsTheRulesOfPriorityPauseAndForeground() throws Exception {
        TaskManager tasks = AmsFactory.getTaskManager();
        // An unknown class and a priority of 11 each give null instead of a task.
        assertNull(tasks.startTask("no.such.Task", null, null));
        assertNull(tasks.startTaskWithOptions(Waiter.class.getName(), null, null, 11));
        listen();
        Waiter.go = new CountDownLatch(1);
        TaskInfo task = tasks.startTaskWithOptions(Waiter.class.getName(), null, "fail", 3);
        assertEquals(3, task.getPriority());
        // The current task must report some heap in use.
        assertTrue(tasks.getCurrentTask().getHeapUse() > 0);
        try {
            // Priority 0 throws, but MAX_PRIORITY is accepted, so the catch block proves both.
            task.setPriority(0);
            fail("took priority 0");
        } catch (IllegalArgumentException e) {
            assertTrue(task.setPriority(TaskInfo.MAX_PRIORITY));
        }
        // Waits until the task leaves STARTING, so the pause and resume results below refer to a
        // running task.
        while (task.getStatus() == TaskInfo.STARTING) {
            Thread.sleep(10);
        }
        // Resuming a running task fails, and a second pause fails; a paused task can still be made
        // the foreground task.
        assertFalse(task.resumeTask());
        assertTrue(task.pauseTask());
        assertFalse(task.pauseTask());
        assertTrue(task.resumeTask());
        assertTrue(task.pauseTask());
        assertTrue(task.setForegroundTask());
        assertSame(task, tasks.getForegroundTask());
        Waiter.go.countDown();
        awaitStop();
        // Throwing from main ends the task with EXIT_FATAL_ERROR.
        assertEquals("stopped " + TaskInfo.EXIT_FATAL_ERROR, heard.lastElement());
        // After the end, the priority reads -1 and every change returns false, and the foreground
        // passes back to the test's own task.
        assertEquals(-1, task.getPriority());
        assertFalse(task.setPriority(TaskInfo.MIN_PRIORITY));
        assertFalse(task.resumeTask());
        assertFalse(task.setForegroundTask());
        assertSame(tasks.getCurrentTask(), tasks.getForegroundTask());
    }
}
