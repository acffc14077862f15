package com.sun.ams;

/**
 * The listener is given no locale value, so it must re-read whatever locale settings it uses.
 */
public interface LocaleChangeListener {
    /**
     * Invoked when the system locale changes.
     * The listener can re-read all or selected related locale settings.
     */
    public void localeChanged();
}
