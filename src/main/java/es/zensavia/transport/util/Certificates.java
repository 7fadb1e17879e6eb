/*
 * Static certificate helpers with no state.
 */
package es.zensavia.transport.util;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

/** Certificate helpers. */
public final class Certificates {

    private Certificates() {
    }

    /** Whether the certificate is valid now. */
    public static boolean isValidNow(X509Certificate certificate) {
        try {
            // checkValidity compares the period with the current clock. An expired or
            // not-yet-valid period gives false instead of an exception, so each caller decides how
            // to refuse.
            certificate.checkValidity();
            return true;
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            return false;
        }
    }
}
