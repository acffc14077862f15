/*
 * Calls NativeAms the way the device's native side would and checks that the manager's listeners
 * hear it: AMS requests, locale changes, and installed, enabled, disabled and removed
 * certificates. Each test records what it hears in heard and compares the list, which includes the
 * order. Listeners are cleared or removed before the last native call, so that call also proves
 * that nothing reaches a listener once it is gone.
 */
package com.sun.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

/**
 * Hears the device's native side as the manager's user interface would.
 */
public class NativeSideTest {

    final Vector heard = new Vector();

    @Test
    public void amsRequestsReachTheListener() throws Exception {
        AmsFactory.getAMSRequestManager().setEventListener(new AMSRequestListener() {
            public void switchToAMSRequest() {
                heard.add("switch");
            }

            public void selectForegroundRequest() {
                heard.add("select");
            }
        });
        NativeAms.switchToAMS();
        NativeAms.selectForeground();
        AmsFactory.getAMSRequestManager().setEventListener(null);
        // With the listener cleared, this request is neither heard nor a failure.
        NativeAms.switchToAMS();
        assertEquals(Arrays.asList(new String[] {"switch", "select"}), heard);
    }

    LocaleChangeListener localeListener(final String name) {
        return new LocaleChangeListener() {
            public void localeChanged() {
                // The property is read when the notification arrives, so setLocale has already
                // updated it by then.
                heard.add(name + " " + System.getProperty("microedition.locale"));
            }
        };
    }

    @Test
    public void localeChangesReachAddedListeners() throws Exception {
        LocaleChangeNotifier notifier = AmsFactory.getLocaleChangeNotifier();
        LocaleChangeListener kept = localeListener("kept");
        LocaleChangeListener removed = localeListener("removed");
        notifier.addLocaleChangeListener(kept);
        notifier.addLocaleChangeListener(removed);
        // Removing one listener leaves the other in place, so only "kept" hears fr-FR, and after
        // its own removal en-US reaches no one.
        notifier.removeLocaleChangeListener(removed);
        NativeAms.setLocale("fr-FR");
        notifier.removeLocaleChangeListener(kept);
        NativeAms.setLocale("en-US");
        assertEquals(Arrays.asList(new String[] {"kept fr-FR"}), heard);
    }

    @Test
    public void certificatesAreListedEnabledAndRemoved() throws Exception {
        CertificateInfoManager manager = AmsFactory.getCertificateInfoManager();
        manager.setStatusListener(new CertificateManagerListener() {
            public void notifyCertificateEnabled(CertificateInfo c) {
                heard.add("enabled " + c.getOwner());
            }

            public void notifyCertificateDisabled(CertificateInfo c) {
                heard.add("disabled " + c.getOwner());
            }

            public void notifyCertificateInstalled(CertificateInfo c) {
                heard.add("installed " + c.getOwner());
            }

            public void notifyCertificateRemoved(CertificateInfo c) {
                heard.add("removed " + c.getOwner());
            }
        });
        X509Certificate stranger = TestSuites.certificate("stranger");
        NativeAms.installCertificate(stranger, CertificateInfo.DOMAIN_IDENTIFIED);
        CertificateInfo[] identified = manager.getCertificates(CertificateInfo.DOMAIN_IDENTIFIED);
        assertEquals(1, identified.length);
        // An unknown domain gives an empty array.
        assertEquals(0, manager.getCertificates("none").length);
        CertificateInfo info = identified[0];
        assertTrue(Arrays.asList(manager.getCertificates()).contains(info));
        // The validity dates come back as milliseconds equal to the certificate's Date values.
        assertEquals(stranger.getNotBefore().getTime(), info.getNotBefore());
        assertEquals(stranger.getNotAfter().getTime(), info.getNotAfter());
        assertTrue(info.isEnabled());
        info.setEnabled(false);
        // Disabling an already disabled certificate is heard only once.
        info.setEnabled(false);
        assertFalse(info.isEnabled());
        info.setEnabled(true);
        NativeAms.removeCertificate(info);
        manager.setStatusListener(null);
        assertFalse(Arrays.asList(manager.getCertificates()).contains(info));
        // One event for each real change, in the order made; the owner text is whatever getOwner
        // reports.
        assertEquals(Arrays.asList(new String[] {"installed CN=Other", "disabled CN=Other",
            "enabled CN=Other", "removed CN=Other"}), heard);
    }
}
