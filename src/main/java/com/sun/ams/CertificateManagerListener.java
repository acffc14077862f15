package com.sun.ams;

/**
 * The interface implemented by a listener for certificate changes.
 */
public interface CertificateManagerListener {

    /** Notifies the listener about a certificate enabled */
    public void notifyCertificateEnabled(CertificateInfo certificate);

    /** Notifies the listener about a certificate disabled */
    public void notifyCertificateDisabled(CertificateInfo certificate);

    /** Notifies the listener about a certificate installed */
    public void notifyCertificateInstalled(CertificateInfo certificate);

    /** Notifies the listener about a certificate removed */
    public void notifyCertificateRemoved(CertificateInfo certificate);
}
