package com.sun.ams;

/**
 * Gives read access to certificates and a single status listener. Enabling goes through
 * CertificateInfo.setEnabled.
 */
public interface CertificateInfoManager {
    
    /**
     * Obtains the list of associated certificates
     *
     * @return the list of certificates known to the system
     */
    public CertificateInfo[] getCertificates();

    /**
     * Obtains the list of associated certificates to given domain
     *
     * @param domainName domain name
     *
     * @return the list of certificates for given domain
     */
    public CertificateInfo[] getCertificates(String domainName);

    /**
     * Set listener for changes of status of the certificates
     *
     * @param listener GUI listener to access AMS resources.
     */
    public void setStatusListener(CertificateManagerListener listener);

}
