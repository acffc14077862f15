/*
 * Keeps the registered locale-change listeners in a Vector that the package can read; adding and
 * removing only change that list, and nothing here notifies them.
 */
package com.sun.ams;

import java.util.Vector;

/**
 * Keeps the listeners that hear of locale changes.
 */
class LocaleChangeNotifierImpl implements LocaleChangeNotifier {

    /** The listeners added and not removed. */
    final Vector listeners = new Vector();

    /**
     * Adds a listener.
     *
     * @param listener the listener
     */
    public void addLocaleChangeListener(LocaleChangeListener listener) {
        // Duplicates are not checked, so a listener added twice is kept twice.
        listeners.addElement(listener);
    }

    /**
     * Removes a listener.
     *
     * @param listener the listener that was added
     */
    public void removeLocaleChangeListener(LocaleChangeListener listener) {
        // removeElement drops only the first equal entry and does nothing when the listener is
        // absent.
        listeners.removeElement(listener);
    }
}
