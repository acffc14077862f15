/*
 * Tests how the installer checks the signature and certificate in a jad. Before each test, a CA is
 * added to the operator domain of the native stub's keystore, and its CertificateInfo is kept in
 * ca. After each test, that CA is removed along with any "Signed"/"Tests" suite that was
 * installed. serveSigned builds one unsigned JAR and a jad whose certificate line and signature
 * vary by argument. Each test installs from that jad and checks the code the installer reports to
 * its progress listener.
 */
package com.sun.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Installs signed suites against the device's certificates.
 */
public class SignedSuiteTest implements InstallerErrorCodes {

    /**
     * The CA added by installCa, kept so removeCa and failuresEndWithTheirCodes can act on the
     * same CertificateInfo.
     */
    CertificateInfo ca;

    @Before
    public void installCa() throws Exception {
        NativeAms.installCertificate(TestSuites.certificate("ca"), CertificateInfo.DOMAIN_OPERATOR);
        // Takes element 0 of the operator domain, so this assumes the newly installed CA is the
        // first or only operator certificate.
        ca = AmsFactory.getCertificateInfoManager().getCertificates(CertificateInfo.DOMAIN_OPERATOR)[0];
    }

    @After
    public void removeCa() throws Exception {
        NativeAms.removeCertificate(ca);
        // Deletes the suite if a test installed it, so the next test starts from an empty store
        // rather than an update; it is null when every install failed.
        SuiteInfo suite = AmsFactory.getStoreManager().getSuiteInfo("Signed", "Tests");
        if (suite != null) {
            suite.remove();
        }
    }

    /**
     * Serves a suite whose jad carries the certificate of alias (none for
     * null) and the signature of the JAR, or of other bytes, by the signer.
     */
    String serveSigned(String alias, boolean rightBytes) throws Exception {
        byte[] jar = TestSuites.jar(new Hashtable(), "MIDlet-Name: Signed",
                "MIDlet-Vendor: Tests", "MIDlet-Version: 1.0");
        // SHA1withRSA matches the MIDlet-Jar-RSA-SHA1 attribute that carries the result.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign((PrivateKey) TestSuites.keys().getKey("signer", "changeit".toCharArray()));
        // With rightBytes false, a one-byte array is signed instead of the JAR, so the signature
        // cannot match the served JAR.
        signature.update(rightBytes ? jar : new byte[1]);
        TestSuites.serve("/signed/app.jar", jar);
        // A null alias yields an empty jad line, so there is no certificate attribute. An empty
        // alias yields a short value that is not an encoded certificate. Any other alias embeds
        // that keystore entry's DER bytes. The relative app.jar URL resolves beside this jad.
        return TestSuites.serve("/signed/app.jad", TestSuites.jad("MIDlet-Name: Signed",
                "MIDlet-Vendor: Tests", "MIDlet-Version: 1.0", "MIDlet-Jar-URL: app.jar",
                "MIDlet-Jar-Size: " + jar.length, "MIDlet-Permissions: net",
                "MIDlet-Jar-RSA-SHA1: " + Base64.getEncoder().encodeToString(signature.sign()),
                alias == null ? "" : "MIDlet-Certificate-1-1: " + (alias.length() == 0 ? "AAAA"
                        : Base64.getEncoder().encodeToString(TestSuites.certificate(alias).getEncoded()))));
    }

    @Test
    public void installsASignedSuiteInTheCertificatesDomain() throws Exception {
        // Refusing unverified installs means NO_ERROR can only come from a suite that passed
        // verification.
        TestSuites.Progress progress = new TestSuites.Progress() {
            public boolean confirmInstallUnverified() {
                return false;
            }
        };
        AmsFactory.getAppInstaller().initialize(serveSigned("signer", true), progress);
        AmsFactory.getAppInstaller().start();
        assertEquals(NO_ERROR, progress.await());
        AppSuite suite = (AppSuite) AmsFactory.getStoreManager().getSuiteInfo("Signed", "Tests");
        assertEquals(CertificateInfo.DOMAIN_OPERATOR, suite.getSecurityDomain());
        assertTrue(suite.isTrusted());
        assertNull(suite.getSettings().checkForWarning());
    }

    @Test
    public void failuresEndWithTheirCodes() throws Exception {
        // Each alias is an entry of the test keystore, and each expected code is what the
        // installer must report for that certificate in the jad.
        assertEquals(MISSING_PROVIDER_CERT, TestSuites.install(serveSigned(null, true)));
        assertEquals(CORRUPT_PROVIDER_CERT, TestSuites.install(serveSigned("", true)));
        assertEquals(UNKNOWN_CA, TestSuites.install(serveSigned("stranger", true)));
        assertEquals(INVALID_PROVIDER_CERT, TestSuites.install(serveSigned("forged", true)));
        assertEquals(EXPIRED_PROVIDER_CERT, TestSuites.install(serveSigned("expired", true)));
        assertEquals(NOT_YET_VALID_PROVIDER_CERT, TestSuites.install(serveSigned("future", true)));
        assertEquals(INVALID_SIGNATURE, TestSuites.install(serveSigned("signer", false)));
        // Disabling the CA turns the same good suite into a CA_DISABLED failure; removeCa still
        // removes the disabled CA afterwards.
        ca.setEnabled(false);
        assertEquals(CA_DISABLED, TestSuites.install(serveSigned("signer", true)));
    }
}
