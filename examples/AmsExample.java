/*
 * An example caller of the library: it installs the suite whose jad is at
 * the given URL or path, lists the installed suites, starts the suite's
 * default application, lists the tasks, stops the task and removes the
 * suite. Run after the build:
 *     java -cp target/classes examples/AmsExample.java <jad URL or path>
 */
import com.sun.ams.AmsFactory;
import com.sun.ams.AppInstallerProgressListener;
import com.sun.ams.AppSuite;
import com.sun.ams.TaskInfo;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public class AmsExample {

    /** The names of the task states, by value. */
    private static final String[] STATES = {"STARTING", "RUNNING", "PAUSED", "DESTROYED"};

    public static void main(String[] args) throws Exception {
        // A path naming an existing file becomes a file: URI, so the installer can open it as a
        // URL; anything else is passed on unchanged as a URL.
        String url = new File(args[0]).exists() ? new File(args[0]).toURI().toString() : args[0];
        // The latch and the one-element array carry the result of done from the installer's
        // background thread back to main, which blocks at ended.await().
        final CountDownLatch ended = new CountDownLatch(1);
        final int[] code = new int[1];
        AppInstallerProgressListener progress = new AppInstallerProgressListener() {
            public void updateStatus(int stage, int status) {
                System.out.println("stage " + stage + ": " + status + "%");
            }

            public void done(int success) {
                System.out.println("done: " + success);
                // The code is stored before countDown, so main reads it only after await returns
                // and sees the value written here.
                code[0] = success;
                ended.countDown();
            }

            // Every question is answered yes and no credentials are given, so a server that
            // answers HTTP 401 ends the installation with the UNAUTHORIZED code.
            public boolean confirmRedirect(String url) {
                return true;
            }

            public boolean confirmGrantMaximumPermissions(Vector permissions, boolean allow) {
                return true;
            }

            public boolean confirmInstallUnverified() {
                return true;
            }

            public String[] getNetworkAccessCredentials() {
                return null;
            }

            public String[] getResourceAccessCredentials() {
                return null;
            }

            public boolean confirmUpdate(int oldVersion) {
                return true;
            }

            public boolean confirmJarDownload(int sizeFromJad) {
                return true;
            }

            public boolean keepRMS() {
                return true;
            }

            public boolean confirmAuthPath(String[] acceptedCertificates) {
                return true;
            }
        };
        // A null result means either another installation is under way or the descriptor failed;
        // in both cases done has already been called, so the await below does not hang.
        AppSuite suite = (AppSuite) AmsFactory.getAppInstaller().initialize(url, progress);
        if (suite != null) {
            AmsFactory.getAppInstaller().start();
        }
        ended.await();
        // Any code but 0 is treated as failure.
        if (code[0] != 0) {
            System.out.println("Installation failed with code " + code[0]);
            return;
        }
        AppSuite[] suites = AmsFactory.getStoreManager().getAppSuites();
        for (int i = 0; i < suites.length; i++) {
            System.out.println("suite: " + suites[i].getName() + ", " + suites[i].getVendor()
                    + ", " + suites[i].getProperty("MIDlet-Version")
                    + ", " + suites[i].getSecurityDomain());
        }
        // startTask gives null when the suite is removed, has no JAR yet or is not enabled; the
        // printout shows that as false.
        TaskInfo task = suite.startTask(suite.getDefaultApp());
        System.out.println("started " + suite.getDefaultApp() + ": " + (task != null));
        TaskInfo[] tasks = AmsFactory.getTaskManager().getTaskList(true);
        for (int i = 0; i < tasks.length; i++) {
            // getStatus is used directly as an index into STATES, so it must lie between 0 and 3.
            System.out.println("task: " + tasks[i].getClassName() + " " + STATES[tasks[i].getStatus()]);
        }
        if (task != null) {
            System.out.println("stopped: " + task.stopTask());
        }
        suite.remove();
        System.out.println("removed " + suite.getName());
    }
}
