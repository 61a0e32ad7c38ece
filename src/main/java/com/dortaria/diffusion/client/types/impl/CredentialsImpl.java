/*
 * Pairs a credentials type with its content bytes as a value object. Equality and hash code are
 * computed from both the type and the byte content, so two instances built from distinct but equal
 * arrays compare equal.
 */
package com.dortaria.diffusion.client.types.impl;

import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.utils.CharsetUtils;

import java.util.Arrays;

import net.jcip.annotations.Immutable;

/**
 * Credentials implementation.
 */
@Immutable
public final class CredentialsImpl implements Credentials {

    /**
     * No-credentials credentials.
     */
    public static final Credentials NO_CREDENTIALS = new CredentialsImpl(
            Credentials.Type.NONE,
            new byte[0]);

    /**
     * Type of credentials.
     */
    private final Credentials.Type type;

    /**
     * Credentials content.
     */
    private final byte[] bytes;

    /**
     * Constructor.
     *
     * @param type {@link Credentials.Type}
     * @param bytes credentials content
     */
    public CredentialsImpl(
            Credentials.Type type,
            byte[] bytes) {
        this.type = type;
        // The array reference is stored as passed, and toBytes returns that same reference.
        this.bytes = bytes;
    }

    /**
     * Create password credentials.
     *
     * @param password the password
     * @return the credentials
     */
    public static Credentials createPasswordCredentials(
            String password) {
        // Tags the password's encoded bytes with the PLAIN_PASSWORD type.
        return new CredentialsImpl(
                Credentials.Type.PLAIN_PASSWORD,
                CharsetUtils.stringToBytesUTF8(password));
    }

    @Override
    public boolean equals(Object o) {
        // The exact-class test means a subclass or another Credentials implementation never equals
        // this one. Arrays.equals compares array contents rather than array identity.
        return
            this == o
            ||
                (o != null
                    && CredentialsImpl.class == o.getClass()
                    && type == ((CredentialsImpl) o).type
                    && Arrays.equals(
                            bytes,
                            ((CredentialsImpl) o).bytes));
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Combines the same two values that equals uses, so equal instances always hash alike,
        // e.g. type hash h and content hash c give h * 31 + c.
        return type.hashCode() * 31 + Arrays.hashCode(bytes);
    }

    @Override
    public byte[] toBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        // Only the type is shown; the content bytes never appear in the string.
        return type.toString();
    }
}
