/*
 * Holds a session token as a byte array that is built from an external string and turned back into
 * one by toString. Equality and hashing go by byte content. Ordering puts shorter tokens first and
 * compares equal-length tokens byte by byte.
 */
package com.dortaria.diffusion.clients.token.impl;

import com.dortaria.diffusion.clients.token.SessionToken;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.utils.CharsetUtils;

import java.util.Arrays;

import net.jcip.annotations.Immutable;

/**
 * Session token implementation.
 */
@Immutable
public final class SessionTokenImpl implements SessionToken {

    /**
     * Body.
     */
    private final byte[] external;

    /**
     * Constructor.
     *
     * @param external body
     */
    public SessionTokenImpl(byte[] external) {
        // The array is stored as passed; toBytes wraps this same array.
        this.external = external;
    }

    /**
     * Convert session token from external string.
     *
     * @param external external
     * @return
     *     {@link SessionToken}{@code <}{@link SessionTokenImpl}{@code >}
     */
    public static SessionToken fromExternalString(String external) {
        final byte[] body = CharsetUtils.stringToASCII(external);
        return new SessionTokenImpl(body);
    }

    @Override
    public boolean equals(Object o) {
        // Requires exactly this class and compares array contents, consistent with hashCode.
        return
            o == this
            ||
                o != null
                    && SessionTokenImpl.class == o.getClass()
                    && Arrays.equals(external, ((SessionTokenImpl) o).external);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(external);
    }

    @Override
    public IBytes toBytes() {
        return IBytesUtils.wrap(external);
    }

    @Override
    public String toString() {
        return CharsetUtils.asciiToString(external);
    }

    @Override
    public int compareTo(SessionToken o) {
        // An identical reference returns 0 without comparing bytes.
        if (o == this) {
            return 0;
        }
        // The argument must be a SessionTokenImpl; any other SessionToken type throws
        // ClassCastException here.
        final SessionTokenImpl that = (SessionTokenImpl) o;
        // Length decides first, so a 3-byte token sorts before any 4-byte token whatever its
        // content.
        if (external.length < that.external.length) {
            return -1;
        }
        else if (external.length > that.external.length) {
            return 1;
        }
        for (int i = 0; i < external.length; ++i) {
            // Byte.compare is signed, so a byte 0x80 (-128) sorts before 0x7f (127).
            final int diff = Byte.compare(external[i], that.external[i]);
            if (diff != 0) {
                return diff;
            }
        }
        // Same length and no differing byte means the contents are equal, matching equals.
        return 0;
    }
}
