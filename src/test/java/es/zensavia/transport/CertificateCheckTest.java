/*
 * Tests the date check in Certificates and the document check in CertificateCheck, using
 * self-signed RSA certificates built by Bouncy Castle for each test. Every validity window is set
 * relative to one instant taken at class load, a day either side. Valid, expired and not-yet-valid
 * cases therefore stay clear-cut however long the run takes. The document check receives XML
 * carrying a valid certificate, XML with no Certificate element, Base64 that is not a certificate,
 * and an expired certificate.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.zensavia.transport.e.CertificateCheck;
import es.zensavia.transport.util.Certificates;
import es.zensavia.transport.util.XmlParsers;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class CertificateCheckTest {

    private static final Instant NOW = Instant.now();
    private static final Duration DAY = Duration.ofDays(1);

    @Test
    void certificateIsValidOnlyBetweenItsDates() throws Exception {
        assertTrue(Certificates.isValidNow(certificate(NOW.minus(DAY), NOW.plus(DAY))));
        // The window ended a day ago, so the certificate is expired.
        assertFalse(Certificates.isValidNow(certificate(NOW.minus(DAY.multipliedBy(2)), NOW.minus(DAY))));
        // The window starts tomorrow, so the certificate is not yet valid.
        assertFalse(Certificates.isValidNow(certificate(NOW.plus(DAY), NOW.plus(DAY.multipliedBy(2)))));
    }

    @Test
    void documentCertificateMustBePresentReadableAndValid() throws Exception {
        CertificateCheck check = CertificateCheck.getInstance();
        // This call passes only if no exception is thrown.
        check.check(document(base64(certificate(NOW.minus(DAY), NOW.plus(DAY)))));

        assertThrows(IllegalStateException.class, () -> check.check(xml("<Documents/>")));
        // The text is valid Base64 but its bytes are not a certificate. The factory throws
        // CertificateException, which the check rethrows as IllegalStateException.
        assertThrows(IllegalStateException.class, () -> check.check(document("bm90IGEgY2VydGlmaWNhdGU=")));
        assertThrows(IllegalStateException.class,
                () -> check.check(document(base64(certificate(NOW.minus(DAY.multipliedBy(2)), NOW.minus(DAY))))));
    }

    private static X509Certificate certificate(Instant from, Instant to) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The subject and the issuer are the same name, and the certificate is signed with its own
        // private key, so it is self-signed. Every certificate here uses serial number 1.
        X500Name name = new X500Name("CN=test");
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                Date.from(from), Date.from(to), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    private static String base64(X509Certificate certificate) throws Exception {
        // MIME Base64 breaks lines every 76 characters, so CertificateCheck has to skip those line
        // breaks when decoding.
        return Base64.getMimeEncoder().encodeToString(certificate.getEncoded());
    }

    private static Document document(String certificate) throws Exception {
        // No namespace is declared, yet the wildcard lookup in CertificateCheck still finds the
        // element because the parser is namespace-aware.
        return xml("<Documents><Signature><Certificate>" + certificate + "</Certificate></Signature></Documents>");
    }

    private static Document xml(String text) throws Exception {
        return XmlParsers.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }
}
