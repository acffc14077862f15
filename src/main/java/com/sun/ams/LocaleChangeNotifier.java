/*
 * Adds and removes listeners whose localeChanged method is called when the system locale changes.
 */
package com.sun.ams;

public interface LocaleChangeNotifier {
    public void addLocaleChangeListener(LocaleChangeListener listener);
    public void removeLocaleChangeListener(LocaleChangeListener listener);
}
