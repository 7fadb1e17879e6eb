/*
 * Part of the crypto token stand-in (see c): the result of signing.
 */
package ru.centerinform.crypto;

public final class g {

    private final byte[] digest;
    private final byte[] signature;

    g(byte[] digest, byte[] signature) {
        this.digest = digest;
        this.signature = signature;
    }

    /** The SHA-256 digest of the signed data. */
    public byte[] a() {
        return digest;
    }

    /** The signature. */
    public byte[] b() {
        return signature;
    }
}
