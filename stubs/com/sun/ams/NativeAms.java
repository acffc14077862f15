/*
 * Stand-in for the device's native side, which this machine lacks: it sends
 * AMS requests, changes the locale, and installs and removes certificates in
 * the device's keystore, handing each to the library's own classes.
 */
package com.sun.ams;

import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * The device's native side.
 */
public final class NativeAms {

    private NativeAms() {
    }

    /**
     * Asks the manager to come to the foreground.
     */
    public static void switchToAMS() {
        AMSRequestListener listener = AmsFactory.AMS_REQUESTS.listener;
        if (listener != null) {
            listener.switchToAMSRequest();
        }
    }

    /**
     * Asks the manager to select the foreground task.
     */
    public static void selectForeground() {
        AMSRequestListener listener = AmsFactory.AMS_REQUESTS.listener;
        if (listener != null) {
            listener.selectForegroundRequest();
        }
    }

    /**
     * Changes the device's locale and tells the listeners.
     *
     * @param locale the new locale, such as "en-US"
     */
    public static void setLocale(String locale) {
        System.setProperty("microedition.locale", locale);
        Vector listeners = (Vector) AmsFactory.LOCALE.listeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((LocaleChangeListener) listeners.elementAt(i)).localeChanged();
        }
    }

    /**
     * Adds a certificate to the device's keystore.
     *
     * @param certificate the certificate
     * @param domain the domain that it grants
     */
    public static void installCertificate(X509Certificate certificate,
            String domain) {
        CertificateInfo info = new CertificateInfoImpl(certificate, domain);
        AmsFactory.CERTIFICATES.certificates.addElement(info);
        CertificateManagerListener listener = AmsFactory.CERTIFICATES.listener;
        if (listener != null) {
            listener.notifyCertificateInstalled(info);
        }
    }

    /**
     * Removes a certificate from the device's keystore.
     *
     * @param certificate the certificate
     */
    public static void removeCertificate(CertificateInfo certificate) {
        AmsFactory.CERTIFICATES.certificates.removeElement(certificate);
        CertificateManagerListener listener = AmsFactory.CERTIFICATES.listener;
        if (listener != null) {
            listener.notifyCertificateRemoved(certificate);
        }
    }
}
