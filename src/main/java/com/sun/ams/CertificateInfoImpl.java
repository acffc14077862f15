/*
 * Wraps one X509Certificate with the domain it grants and an enabled flag.
 * Installation.authenticate finds a signer's CA here by subject name, refuses it when disabled and
 * copies its domain to the suite. The flag is the only mutable state, guarded by the object's
 * lock, and its changes go to the listener held by AmsFactory.CERTIFICATES.
 */
package com.sun.ams;

import java.security.cert.X509Certificate;

/**
 * A certificate of the device's keystore and the domain that it grants.
 */
class CertificateInfoImpl implements CertificateInfo {

    /** The certificate. */
    final X509Certificate certificate;

    /** The domain. */
    private final String domain;

    /** Whether the certificate may be used. */
    private boolean enabled = true;

    /**
     * Creates an enabled certificate.
     *
     * @param certificate the certificate
     * @param domain its domain
     */
    CertificateInfoImpl(X509Certificate certificate, String domain) {
        this.certificate = certificate;
        this.domain = domain;
    }

    /**
     * Tells whether the certificate may be used.
     *
     * @return true if it is enabled
     */
    public synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets the domain.
     *
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Gets the subject's name.
     *
     * @return the name
     */
    public String getOwner() {
        // Gives the subject's distinguished name in its string form.
        return certificate.getSubjectX500Principal().getName();
    }

    /**
     * Gets the end of the validity.
     *
     * @return milliseconds since the epoch
     */
    public long getNotAfter() {
        return certificate.getNotAfter().getTime();
    }

    /**
     * Gets the start of the validity.
     *
     * @return milliseconds since the epoch
     */
    public long getNotBefore() {
        return certificate.getNotBefore().getTime();
    }

    /**
     * Enables or disables the certificate, telling the manager's listener
     * of a change.
     *
     * @param enable whether to enable it
     */
    public void setEnabled(boolean enable) {
        // Only the flag is changed under the lock; setting the value it already has returns early,
        // so listeners hear only real changes, and no lock is held while they run.
        synchronized (this) {
            if (enabled == enable) {
                return;
            }
            enabled = enable;
        }
        // The listener is read once, so a concurrent setStatusListener can't make one change reach
        // two listeners or none.
        CertificateManagerListener l = AmsFactory.CERTIFICATES.listener;
        if (l != null && enable) {
            l.notifyCertificateEnabled(this);
        } else if (l != null) {
            l.notifyCertificateDisabled(this);
        }
    }
}
