/*
 * Refuses a parsed XML document unless its first Certificate element, in any namespace, holds a
 * Base64 X.509 certificate whose validity period covers the current time. One shared instance
 * comes from getInstance. check decodes the element text, parses it with the JDK X.509 factory and
 * leaves the date test to Certificates.isValidNow. Each failure becomes an IllegalStateException.
 */
package es.zensavia.transport.e;

import es.zensavia.transport.util.Certificates;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** Checks the certificate a document carries in its first {@code Certificate} element. */
public final class CertificateCheck {

    /**
     * The class has no fields, so one instance serves every caller.
     */
    private static final CertificateCheck INSTANCE = new CertificateCheck();

    private CertificateCheck() {
    }

    public static CertificateCheck getInstance() {
        return INSTANCE;
    }

    /** Refuses (IllegalStateException) a document whose certificate is missing or not valid now. */
    public void check(Document document) {
        // The "*" wildcard matches a Certificate element in any namespace or in none; when there
        // are several, only item 0 is read.
        NodeList certificates = document.getElementsByTagNameNS("*", "Certificate");
        if (certificates.getLength() == 0) {
            throw new IllegalStateException("the document carries no Certificate");
        }
        X509Certificate certificate;
        try {
            // The MIME decoder ignores line breaks and other characters outside the Base64
            // alphabet, so wrapped text still decodes, and trim drops surrounding whitespace.
            // Malformed Base64 raises IllegalArgumentException, which the catch below turns into
            // an IllegalStateException.
            byte[] der = Base64.getMimeDecoder().decode(certificates.item(0).getTextContent().trim());
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
        } catch (CertificateException | IllegalArgumentException e) {
            throw new IllegalStateException("the document's Certificate is not an X.509 certificate", e);
        }
        if (!Certificates.isValidNow(certificate)) {
            throw new IllegalStateException("the document's certificate is not valid now");
        }
    }
}
