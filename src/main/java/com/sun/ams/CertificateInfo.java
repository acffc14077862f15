package com.sun.ams;

/**
 * The interface giving information about a certificate.
 */
public interface CertificateInfo {
    
    /** The constants used to define a certificate */
    public static String DOMAIN_IDENTIFIED = "identified_third_party";
    /**
     * These fields are not final, so compare domains with equals() against getDomain(), never by
     * reference.
     */
    public static String DOMAIN_OPERATOR = "operator";
    /**
     * The most privileged of the three domain names listed here.
     */
    public static String DOMAIN_MANUFACTURER = "manufacturer";
    
    /**
     * Gets the information whether the certificate is enabled for use or not.
     *
     * @return true if the certificate is enabled, false otherwise.
     */
    public boolean isEnabled();

    /**
     * Gets the domain information of the certificate. The Domain reflects most
     * privileged area that the certificate enables access to.
     *
     * @return string information about the domain                          
     */
    public String getDomain();

    /**
     * Gets the name/owner of the certificate
     *
     * @return The name of the certificate owner/principal.
     */
    public String getOwner();

    /**
     * Gets information when the certificate expires.
     *
     * @return A long information whether the certificate's validity ends.
     * -1 if the system provides neighter +/- infinity information.
     */
    public long getNotAfter();
    
    /**
     * Gets information when the certificate becomes valid.
     *
     * @return A long information whether the certificate's validity starts.
     * -1 if the system provides neighter +/- infinity information.
     */
    public long getNotBefore();

    /**
     * Sets information to enable/disable the certificate for use.
     *
     * @param enable true indicates enabling the certificate,                      
     *               false causes the certificate to become disabled.
     */
    public void setEnabled(boolean enable);
}
