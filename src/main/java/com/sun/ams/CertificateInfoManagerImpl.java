/*
 * Holds the device's certificates in the package-visible certificates Vector, which this class
 * only reads. Lookups return a new array, filtered by domain when one is given. The listener field
 * is not used here: CertificateInfoImpl.setEnabled reads it to report changes.
 */
package com.sun.ams;

import java.util.Vector;

/**
 * The certificates of the device's keystore, in order of installation.
 */
class CertificateInfoManagerImpl implements CertificateInfoManager {

    /** The installed certificates. */
    final Vector certificates = new Vector();

    /** The listener, or null. */
    volatile CertificateManagerListener listener;

    /**
     * Gets the installed certificates.
     *
     * @return the certificates
     */
    public CertificateInfo[] getCertificates() {
        return getCertificates(null);
    }

    /**
     * Gets the installed certificates of a domain.
     *
     * @param domainName the domain, or null for all
     * @return the certificates
     */
    public CertificateInfo[] getCertificates(String domainName) {
        Vector found = new Vector();
        // The loop holds the Vector's own lock, so a concurrent change that also takes it can't
        // alter the size mid-loop; the copy returned stays unchanged afterwards.
        synchronized (certificates) {
            for (int i = 0; i < certificates.size(); i++) {
                CertificateInfo certificate = (CertificateInfo) certificates.elementAt(i);
                // A null domain matches every certificate; otherwise domain names must be equal,
                // with case counted.
                if (domainName == null || domainName.equals(certificate.getDomain())) {
                    found.addElement(certificate);
                }
            }
        }
        CertificateInfo[] result = new CertificateInfo[found.size()];
        found.copyInto(result);
        return result;
    }

    /**
     * Sets the one listener, replacing an earlier one.
     *
     * @param listener the listener, or null
     */
    public void setStatusListener(CertificateManagerListener listener) {
        this.listener = listener;
    }
}
