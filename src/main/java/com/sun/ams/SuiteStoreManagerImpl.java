/*
 * Keeps the installed suites in one Vector in installation order and answers queries over it by
 * type mask, by name and vendor, or by identity. Installing a suite with the same name, vendor and
 * type puts it in the old entry's place and discards the old one; removal takes the entry out and
 * discards it. Each of these changes, and the state and settings changes that suites report,
 * reaches a single listener through fire, which calls it on the calling thread after the store has
 * been updated.
 */
package com.sun.ams;

import java.util.Vector;

/**
 * The store of installed suites, held in memory in order of installation.
 */
class SuiteStoreManagerImpl implements SuiteStoreManager {

    /** Event for <code>fire</code>: a suite was installed. */
    static final int INSTALLED = 0;
    /** Event for <code>fire</code>: a suite was removed. */
    static final int REMOVED = 1;
    /** Event for <code>fire</code>: a suite's settings changed. */
    static final int SETTINGS_CHANGED = 2;
    /** Event for <code>fire</code>: a suite's state changed. */
    static final int STATE_CHANGED = 3;

    /** The installed suites, in order of installation. */
    private final Vector suites = new Vector();

    /** The listener for changes in the store, or null. */
    volatile SuiteStoreListener listener;

    /**
     * Gets the installed library suites.
     *
     * @return the library suites
     */
    public LibSuite[] getLibSuites() {
        // getSuites returns SuiteInfo elements, so they are copied one by one into an array of the
        // narrower LibSuite type.
        SuiteInfo[] found = getSuites(SuiteInfo.ST_LIBRARY);
        LibSuite[] libs = new LibSuite[found.length];
        System.arraycopy(found, 0, libs, 0, found.length);
        return libs;
    }

    /**
     * Gets the installed application suites.
     *
     * @return the application suites
     */
    public AppSuite[] getAppSuites() {
        SuiteInfo[] found = getSuites(SuiteInfo.ST_APPLICATION);
        AppSuite[] apps = new AppSuite[found.length];
        System.arraycopy(found, 0, apps, 0, found.length);
        return apps;
    }

    /**
     * Gets the installed links.
     *
     * @return the links
     */
    public SuiteInfo[] getLinkSuites() {
        return getSuites(SuiteInfo.ST_LINK);
    }

    /**
     * Gets the installed suites whose type bit is in the given mask.
     *
     * @param type an OR of <code>SuiteInfo</code> ST_ constants
     * @return the suites of those types
     */
    public SuiteInfo[] getSuites(int type) {
        Vector found = new Vector();
        synchronized (suites) {
            // Scanning under the Vector's lock gives a consistent view against put, and matches
            // are copied to a new array so callers cannot change the store through it.
            for (int i = 0; i < suites.size(); i++) {
                SuiteInfoImpl suite = (SuiteInfoImpl) suites.elementAt(i);
                // type is a bit mask, e.g. ST_APPLICATION | ST_LIBRARY returns both kinds in
                // installation order, and a mask of 0 returns an empty array.
                if ((suite.suiteType & type) != 0) {
                    found.addElement(suite);
                }
            }
        }
        SuiteInfo[] result = new SuiteInfo[found.size()];
        found.copyInto(result);
        return result;
    }

    /**
     * Gets the installed suite of the given name and vendor.
     *
     * @param name the suite's name
     * @param vendor the suite's vendor
     * @return the suite, or null when none is installed
     * @throws NullPointerException if name or vendor is null
     */
    public SuiteInfo getSuiteInfo(String name, String vendor) {
        // Both parts are required; a suite that is not installed yields null, not an exception.
        if (name == null || vendor == null) {
            throw new NullPointerException();
        }
        // All three kinds are searched, so the first suite in installation order with that name
        // and vendor is returned whatever its kind.
        return find(name, vendor, SuiteInfo.ST_APPLICATION
                | SuiteInfo.ST_LIBRARY | SuiteInfo.ST_LINK);
    }

    /**
     * Sets the one listener of the store, replacing an earlier one.
     *
     * @param listener the listener, or null for none
     */
    public void setStatusListener(SuiteStoreListener listener) {
        // Only one listener is kept; the field is volatile, so fire on another thread sees the
        // latest one.
        this.listener = listener;
    }

    /**
     * Finds an installed suite.
     *
     * @param name the suite's name
     * @param vendor the suite's vendor
     * @param type an OR of the types to look for
     * @return the first such suite, or null
     */
    SuiteInfoImpl find(String name, String vendor, int type) {
        // The Vector's lock is reentrant, so put can call this while it already holds the lock.
        synchronized (suites) {
            for (int i = 0; i < suites.size(); i++) {
                SuiteInfoImpl suite = (SuiteInfoImpl) suites.elementAt(i);
                // A match needs a type bit in the mask and exactly equal, case-sensitive name and
                // vendor.
                if ((suite.suiteType & type) != 0 && suite.name.equals(name)
                        && suite.vendor.equals(vendor)) {
                    return suite;
                }
            }
        }
        return null;
    }

    /**
     * Tells whether a suite is installed.
     *
     * @param suite the suite
     * @return true if the store holds it
     */
    boolean contains(SuiteInfoImpl suite) {
        return suites.contains(suite);
    }

    /**
     * Stores a suite in place of an installed one of the same name, vendor
     * and type, or after the others, and tells the listener.
     *
     * @param suite the suite to store
     */
    void put(SuiteInfoImpl suite) {
        synchronized (suites) {
            // The new suite's own type is the mask, so an application and a library with the same
            // name and vendor are kept as separate entries.
            SuiteInfoImpl old = find(suite.name, suite.vendor, suite.suiteType);
            if (old == null) {
                suites.addElement(suite);
            } else {
                // The new suite takes the old one's index, keeping installation order, and the old
                // one is marked removed with its JAR deleted, so holders of it get
                // SuiteNotFoundException; all of this happens under the lock, so no other put runs
                // between find and the replacement.
                suites.setElementAt(suite, suites.indexOf(old));
                old.discard();
            }
        }
        // The listener is called after the lock is released.
        fire(INSTALLED, suite);
    }

    /**
     * Takes a suite out of the store and tells the listener.
     *
     * @param suite the suite to remove
     */
    void remove(SuiteInfoImpl suite) {
        // removeElement does nothing when the suite is not stored, but discard and the REMOVED
        // event still run.
        suites.removeElement(suite);
        suite.discard();
        fire(REMOVED, suite);
    }

    /**
     * Tells the listener, if any, of an event.
     *
     * @param event one of INSTALLED, REMOVED, SETTINGS_CHANGED, STATE_CHANGED
     * @param suite the suite concerned
     */
    void fire(int event, SuiteInfo suite) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if it is replaced meanwhile.
        SuiteStoreListener l = listener;
        if (l == null) {
            return;
        }
        switch (event) {
        case INSTALLED:
            l.notifySuiteInstalled(suite);
            break;
        case REMOVED:
            l.notifySuiteRemoved(suite);
            break;
        case SETTINGS_CHANGED:
            l.notifySuiteSettingsChanged(suite);
            break;
        // Every other event value, STATE_CHANGED included, is reported as a state change.
        default:
            l.notifySuiteStateChanged(suite);
            break;
        }
    }
}
