/*
 * Stand-in for the crypto token, a hardware device that can't be had here. It keeps an RSA key
 * pair and a self-signed certificate (valid from yesterday for a year) made on first use, and signs
 * with SHA256withRSA.
 */
package ru.centerinform.crypto;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class c {

    private static c token;

    private final KeyPair keys;
    private final X509Certificate certificate;

    private c() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
            Instant from = Instant.now().minus(Duration.ofDays(1));
            X500Name owner = new X500Name("CN=crypto token stand-in");
            certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                    owner, BigInteger.valueOf(from.toEpochMilli()), Date.from(from),
                    Date.from(from.plus(Duration.ofDays(365))), owner, keys.getPublic())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        } catch (GeneralSecurityException | OperatorCreationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token. */
    public static synchronized c a() {
        if (token == null) {
            token = new c();
        }
        return token;
    }

    /** Signs the data: the SHA-256 digest and the SHA256withRSA signature. */
    public g a(byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data);
        return new g(MessageDigest.getInstance("SHA-256").digest(data), signature.sign());
    }

    /** Signs the file in and writes the signature to the file out. */
    public g a(File in, File out) throws IOException, GeneralSecurityException {
        g sign = a(Files.readAllBytes(in.toPath()));
        Files.write(out.toPath(), sign.b());
        return sign;
    }

    /** The token's certificate. */
    public X509Certificate e() {
        return certificate;
    }
}
