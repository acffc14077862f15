/*
 * Holds one stored suite's descriptor attributes, identity, stored JAR, state bits, saved
 * permission choices and removed flag, which the store and settings classes in the package read
 * and change directly. Attributes are looked up first in the descriptor and then in the manifest,
 * once setManifest has merged them. After discard marks the suite removed, the public accessors
 * that call checkFound throw SuiteNotFoundException, while name, vendor and icon stay readable.
 * State changes and removal go through the store, so that its listener hears of them.
 */
package com.sun.ams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * A suite known to the store: a link as it stands, and the common part of
 * application and library suites.
 */
class SuiteInfoImpl implements SuiteInfo {

    /** The suite's type, one of the ST_ constants. */
    final int suiteType;

    /** The descriptor's attributes. */
    final Hashtable jad;

    /** The descriptor's attributes over the JAR manifest's. */
    Hashtable properties;

    /** The suite's name. */
    final String name;

    /** The suite's vendor. */
    final String vendor;

    /** The URL of the descriptor, or null when it was given as bytes. */
    final String downloadUrl;

    /** For a link, the type of what it points to: "jad" or "jar". */
    String linkType;

    /** The stored JAR, or null before it is stored. */
    File jarFile;

    /** The state bits. */
    int state = STATE_ENABLED | STATE_AVAILABLE;

    /** Whether the suite has been removed or replaced. */
    boolean removed;

    /** The saved choice of each permission, by name. */
    final Hashtable choices = new Hashtable();

    /** The security domain. */
    String domain = "untrusted";

    /** Whether the suite's signature was verified. */
    boolean trusted;

    /**
     * Creates a suite from its descriptor.
     *
     * @param suiteType one of the ST_ constants
     * @param jad the descriptor's attributes
     * @param name the suite's name, or null for the descriptor's
     * @param downloadUrl the descriptor's URL, or null
     */
    SuiteInfoImpl(int suiteType, Hashtable jad, String name,
            String downloadUrl) {
        this.suiteType = suiteType;
        this.jad = jad;
        // Until setManifest runs, properties is the descriptor table itself, so lookups see only
        // descriptor attributes.
        this.properties = jad;
        // Name and vendor come from kind-specific attributes, e.g. MIDlet-Name for an application
        // and LIBlet-Name for a library; suiteType must be set first because attr reads it through
        // prefix, and either value is null when its attribute is missing.
        this.name = name != null ? name : attr("Name");
        this.vendor = attr("Vendor");
        this.downloadUrl = downloadUrl;
    }

    /**
     * Gets a descriptor attribute of this suite's kind.
     *
     * @param suffix the attribute's name after "MIDlet-" or "LIBlet-"
     * @return its value, or null
     */
    String attr(String suffix) {
        // Reads the descriptor table, not the merged properties, so attributes found only in the
        // manifest are not seen here.
        return (String) jad.get(prefix() + suffix);
    }

    /**
     * Gets the prefix of this suite's kind of attributes.
     *
     * @return "LIBlet-" for a library, else "MIDlet-"
     */
    String prefix() {
        // Every type other than ST_LIBRARY, links included, uses the MIDlet- prefix.
        return suiteType == ST_LIBRARY ? "LIBlet-" : "MIDlet-";
    }

    /**
     * Sets the attributes of the JAR manifest, under the descriptor's.
     *
     * @param manifest the manifest's main attributes
     */
    void setManifest(Hashtable manifest) {
        // The manifest is copied first and the descriptor's entries are written over it, so where
        // both have a key the descriptor wins; e.g. manifest MIDlet-Version 1.0 and descriptor 1.1
        // give 1.1, and the manifest table itself is left unchanged.
        Hashtable merged = new Hashtable(manifest);
        merged.putAll(jad);
        // The whole table is replaced, so calling this again drops the manifest entries of an
        // earlier call.
        properties = merged;
    }

    /**
     * Marks the suite removed and deletes its JAR.
     */
    void discard() {
        // The flag alone makes later accessors that call checkFound throw; the JAR is deleted only
        // if one was stored.
        removed = true;
        if (jarFile != null) {
            jarFile.delete();
        }
    }

    /**
     * Throws when the suite has been removed.
     *
     * @throws SuiteNotFoundException if it has
     */
    void checkFound() throws SuiteNotFoundException {
        // Run at the start of each public accessor that declares SuiteNotFoundException, before
        // any other work.
        if (removed) {
            throw new SuiteNotFoundException(name);
        }
    }

    /**
     * Gets the version as major*10000+minor*100+micro.
     *
     * @param version one to three dot-separated numbers
     * @return the version's number
     */
    static int versionNumber(String version) {
        // Appending two dots gives at least three fields once split with limit -1, which keeps
        // trailing empty strings; e.g. "1.2" becomes "1.2.." and splits into "1", "2", "", "", so
        // the missing micro counts as 0.
        String[] parts = (version + "..").split("\\.", -1);
        int number = 0;
        for (int i = 0; i < 3; i++) {
            // Each field shifts the total two decimal places, so "1.2.3" gives
            // ((0*100+1)*100+2)*100+3 = 10203, and a non-numeric field makes parseInt throw
            // NumberFormatException.
            number = number * 100
                    + (parts[i].length() == 0 ? 0 : Integer.parseInt(parts[i]));
        }
        return number;
    }

    /**
     * Gets the name of the suite.
     *
     * @return the name
     */
    public String getName() {
        // Readable even after removal, unlike the accessors that call checkFound.
        return name;
    }

    /**
     * Gets the vendor of the suite.
     *
     * @return the vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Gets the URL of the descriptor.
     *
     * @return the URL, or null when the descriptor was given as bytes
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public String getDownloadUrl() throws SuiteNotFoundException {
        checkFound();
        return downloadUrl;
    }

    /**
     * Gets the bytes of the JAR entry that MIDlet-Icon names.
     *
     * @return the icon, or null
     */
    public byte[] getIcon() {
        // The icon path comes from the merged properties, so a MIDlet-Icon given only in the
        // manifest also counts; without a stored JAR there is nothing to read.
        String icon = (String) properties.get("MIDlet-Icon");
        if (icon == null || jarFile == null) {
            return null;
        }
        try {
            JarFile jar = new JarFile(jarFile);
            try {
                // A leading slash is dropped because JAR entry names are stored without one, e.g.
                // "/icons/a.png" is looked up as "icons/a.png".
                ZipEntry entry = jar.getEntry(icon.startsWith("/")
                        ? icon.substring(1) : icon);
                return entry == null ? null : readAll(jar.getInputStream(entry));
            } finally {
                // Closed in finally, after readAll has copied the bytes, whether or not the entry
                // was found.
                jar.close();
            }
        } catch (IOException e) {
            // A failure while opening or reading the JAR yields null, the same result as having no
            // icon.
            return null;
        }
    }

    /**
     * Reads a stream to its end and closes it.
     *
     * @param in the stream
     * @return its bytes
     * @throws IOException if reading fails
     */
    static byte[] readAll(InputStream in) throws IOException {
        // The stream is closed in finally even when reading throws, so callers hand it over and
        // must not use it afterwards.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB chunks until read returns a count of zero or less, appending each chunk,
            // so the result holds everything read up to then.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Gets a property: the descriptor's attribute, else the manifest's.
     *
     * @param key the property's name
     * @return its value, or null
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public String getProperty(String key) throws SuiteNotFoundException {
        // After setManifest, properties is the merged table, so for a key in both the descriptor's
        // value is returned.
        checkFound();
        return (String) properties.get(key);
    }

    /**
     * Gets the names of the properties that the suite has.
     *
     * @return the names
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public String[] getAvailableProperties() throws SuiteNotFoundException {
        checkFound();
        // The names come in the Hashtable's enumeration order, not in the order the attributes
        // were written.
        String[] keys = new String[properties.size()];
        Enumeration e = properties.keys();
        for (int i = 0; i < keys.length; i++) {
            keys[i] = (String) e.nextElement();
        }
        return keys;
    }

    /**
     * Gets the state bits.
     *
     * @return the state
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public int getState() throws SuiteNotFoundException {
        checkFound();
        return state;
    }

    /**
     * Gets the type of the suite.
     *
     * @return one of the ST_ constants
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public int getSuiteType() throws SuiteNotFoundException {
        checkFound();
        return suiteType;
    }

    /**
     * Sets the state bits and tells the store's listener.
     *
     * @param newState the new state
     * @param approveForced whether to disable a suite whose task runs
     * @return the new state
     * @throws SuiteLockedException if the change would disable a suite
     *         whose task runs, unforced
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public int setState(int newState, boolean approveForced)
            throws ConcurrentModificationException, SuiteLockedException,
            SuiteNotFoundException {
        checkFound();
        // Only a change that clears STATE_ENABLED is checked: disabling is refused while
        // AmsFactory.TASKS reports a task for this suite, unless forced, while enabling and other
        // bit changes always pass.
        if ((newState & STATE_ENABLED) == 0 && !approveForced
                && AmsFactory.TASKS.hasTask(this)) {
            throw new SuiteLockedException(name);
        }
        // The whole bit set is replaced, not merged, so callers must pass every bit they want
        // kept, e.g. state | STATE_REMOVE_DENIED to add one.
        state = newState;
        // The listener hears of every accepted call, even when newState equals the old state.
        AmsFactory.STORE.fire(SuiteStoreManagerImpl.STATE_CHANGED, this);
        return state;
    }

    /**
     * Gets the suite's settings, at its saved choices.
     *
     * @return the settings
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public SuiteSettings getSettings() throws SuiteNotFoundException {
        checkFound();
        // Each call builds new settings from the current properties and saved choices, so choices
        // edited in one settings object are not seen by another until saved.
        return new SuiteSettingsImpl(this);
    }

    /**
     * Removes the suite unless removal is denied.
     *
     * @throws SuiteLockedException if STATE_REMOVE_DENIED is set
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public void remove() throws SuiteLockedException, SuiteNotFoundException,
            SecurityException {
        // Passes false, so STATE_REMOVE_DENIED is honoured.
        remove(false);
    }

    /**
     * Removes the suite.
     *
     * @param forceUninstall whether to remove it although removal is denied
     * @throws SuiteLockedException if STATE_REMOVE_DENIED is set, unforced
     * @throws SuiteNotFoundException if the suite has been removed
     */
    public void remove(boolean forceUninstall) throws SuiteLockedException,
            SuiteNotFoundException, SecurityException {
        checkFound();
        // A denied removal goes through only when forced; the store then takes the suite out,
        // marks it removed, deletes its JAR and tells its listener.
        if ((state & STATE_REMOVE_DENIED) != 0 && !forceUninstall) {
            throw new SuiteLockedException(name);
        }
        AmsFactory.STORE.remove(this);
    }
}
