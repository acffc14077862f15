/*
 * An application suite on top of the state SuiteInfoImpl keeps (properties, state flags, jarFile,
 * domain, trusted). Its main work is startTask, which builds a class loader from the suite's JAR
 * and the JARs of the installed libraries named by LIBlet-Dependency-1, -2 and so on, and hands it
 * to AmsFactory.TASKS. Dependencies are looked up by name and vendor in AmsFactory.STORE, the same
 * lookup Installation uses to decide which libraries it must fetch.
 */
package com.sun.ams;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An application suite: a descriptor, its JAR and the applications in it.
 */
class AppSuiteImpl extends SuiteInfoImpl implements AppSuite {

    /**
     * Creates an application suite from its descriptor.
     *
     * @param jad the descriptor's attributes
     * @param name the suite's name, or null for MIDlet-Name
     * @param downloadUrl the descriptor's URL, or null
     */
    AppSuiteImpl(Hashtable jad, String name, String downloadUrl) {
        super(ST_APPLICATION, jad, name, downloadUrl);
    }

    /**
     * Tells whether the suite's signature was verified.
     *
     * @return true for a trusted suite
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public boolean isTrusted() throws SuiteNotFoundException {
        checkFound();
        return trusted;
    }

    /**
     * Starts an application of the suite as a task, as startTask does; the
     * debugger's connection belongs to the device's VM.
     *
     * @param className the application's class
     * @return the task, or null if it could not be started
     */
    public TaskInfo debugTask(String className) {
        return startTask(className);
    }

    /**
     * Starts an application of the suite as a task.
     *
     * @param className the application's class
     * @return the task, or null if the suite is removed or not enabled or
     *         the class or its main is missing
     */
    public TaskInfo startTask(String className) {
        // jarFile is set only once Installation.verify has written the JAR, so a suite still
        // pending installation cannot be started.
        if (removed || jarFile == null || (state & STATE_ENABLED) == 0) {
            return null;
        }
        try {
            Vector urls = new Vector();
            urls.addElement(jarFile.toURI().toURL());
            // The suite's JAR comes before the library JARs, so a class present in both loads from
            // the suite; a library that is not installed is left out, and its classes then can't
            // be loaded.
            for (Enumeration e = getDependencies(); e.hasMoreElements(); ) {
                SuiteInfoImpl lib = library((String) e.nextElement());
                if (lib != null) {
                    urls.addElement(lib.jarFile.toURI().toURL());
                }
            }
            URL[] path = new URL[urls.size()];
            urls.copyInto(path);
            // The parent is the loader of AmsFactory, which a URLClassLoader asks first, so
            // classes it can see take precedence over both the suite and its libraries.
            ClassLoader loader = new URLClassLoader(path,
                    AmsFactory.class.getClassLoader());
            return AmsFactory.TASKS.start(loader, className, new String[0],
                    this, TaskInfo.NORM_PRIORITY);
        } catch (MalformedURLException e) {
            // toURL fails only for a file path that can't form a URL; the task is then not
            // started.
            return null;
        }
    }

    /**
     * Finds the installed library that a dependency names.
     *
     * @param dependency "liblet;required;name;vendor;version"
     * @return the library, or null when it is not installed
     */
    static SuiteInfoImpl library(String dependency) {
        // For "liblet;required;Tools;Some Vendor;1.0" the lookup is name "Tools" and vendor "Some
        // Vendor"; the version field is not compared, and a value with fewer than four fields
        // throws ArrayIndexOutOfBoundsException.
        String[] fields = dependency.split(";");
        return AmsFactory.STORE.find(fields[2].trim(), fields[3].trim(),
                ST_LIBRARY);
    }

    /**
     * Gets the kind of application suite.
     *
     * @return AT_REGULAR
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public int getType() throws SuiteNotFoundException {
        checkFound();
        return AT_REGULAR;
    }

    /**
     * Gets the class of the suite's first application.
     *
     * @return the class named in MIDlet-1, or null
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public String getDefaultApp() throws SuiteNotFoundException {
        // MIDlet-1 is split on commas and its third field is the class: "Game, /icon.png,
        // pkg.Main" gives "pkg.Main"; fewer than three fields give null.
        String first = getProperty("MIDlet-1");
        if (first == null) {
            return null;
        }
        String[] fields = first.split(",");
        return fields.length < 3 ? null : fields[2].trim();
    }

    /**
     * Gets the suite's security domain.
     *
     * @return the domain's name
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public String getSecurityDomain() throws SuiteNotFoundException {
        checkFound();
        return domain;
    }

    /**
     * Gets the values of LIBlet-Dependency-1, -2, ... in order.
     *
     * @return the dependencies
     */
    public Enumeration getDependencies() {
        Vector dependencies = new Vector();
        // Numbering stops at the first gap: with -1 and -3 but no -2, only -1 is returned.
        for (int i = 1; properties.get("LIBlet-Dependency-" + i) != null; i++) {
            dependencies.addElement(properties.get("LIBlet-Dependency-" + i));
        }
        return dependencies.elements();
    }
}
