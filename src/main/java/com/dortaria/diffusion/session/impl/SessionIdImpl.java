/*
 * Represents a session identifier as two longs, a server instance and a value within it, and
 * converts it to and from text made of two 16-digit lower-case hex fields joined by a dash.
 * parseASCII decodes bytes to a string and hands it to parseString, which splits at the first dash
 * and rebuilds each long from its hex digits. toString writes each long into a zero-filled
 * template through setHex. Equality, hashing and ordering all use both longs, with the server
 * instance deciding first in compareTo.
 */
package com.dortaria.diffusion.session.impl;

import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.utils.CharsetUtils;

import net.jcip.annotations.Immutable;

/**
 * Concrete implementation of {@link InternalSessionId}.
 *
 */
@Immutable
public final class SessionIdImpl implements InternalSessionId, Comparable<SessionIdImpl> {

    /**
     * Parse a session id's ASCII byte representation.
     *
     * @param asciiBytes the bytes
     * @return the session id
     */
    public static InternalSessionId parseASCII(byte[] asciiBytes) {

        String asciiString = CharsetUtils.asciiToString(asciiBytes);

        return parseString(asciiString);
    }

    public static InternalSessionId parseString(String asString) {

        if(asString == null) {
            throw new IllegalArgumentException("Session Id is null");
        }

        // With no dash, indexOf returns -1 and substring(0, -1) throws, which the catch below
        // turns into an IllegalArgumentException.
        int dash = asString.indexOf('-');

        try {

            long serverId =
                parseUnsignedLong(asString.substring(0, dash));

            long idWithinServerInstance =
                parseUnsignedLong(asString.substring(dash + 1));

            return new SessionIdImpl(serverId, idWithinServerInstance);
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(
                "Unknown format: " + asString);
        }
    }

    /**
     * Each part is split after its eighth hex digit: the first eight become the top 32 bits and
     * the rest are added below them, e.g. "0000000100000002" gives (1 << 32) + 2 = 4294967298. A
     * part of eight digits or fewer fails, because substring throws or parseLong rejects the empty
     * remainder. The 16-digit fields from toString always parse, including "ffffffffffffffff" back
     * to -1.
     */
    private static long parseUnsignedLong(String part) {
        Long lowerPart = Long.parseLong(part.substring(0, 8), 16);
        Long higherPart = Long.parseLong(part.substring(8), 16);

        return (lowerPart << 32) + higherPart;
    }


    /**
     * Write the lower case hexadecimal digits of {@code value} into
     * {@code buf}, right-aligned within the 16 characters starting at
     * {@code pos}. Characters not covered by the digits are left unchanged.
     *
     * @param buf The {@link char} array to write into
     * @param pos The start of the 16 character field
     * @param value The value to write
     */
    private static void setHex(char[] buf, int pos, long value) {

        String s = Long.toHexString(value);

        // Long.toHexString drops leading zeros and treats negatives as unsigned, so s has 1 to 16
        // characters; e.g. 255 gives "ff" and start = pos + 14, filling the last two slots, while
        // the template keeps the leading zeros.
        int start = pos + 16 - s.length();

        for (int i = s.length() - 1 ; i >= 0 ; i--) {
            buf[start + i] = s.charAt(i);
        }

    }
    private final long serverInstance;
    private final long value;

    public SessionIdImpl(long serverInstance, long value) {
        this.serverInstance = serverInstance;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {

        if(this == obj) {
            return true;
        }

        // Uses an exact class match rather than instanceof, so a SessionIdImpl is never equal to
        // another InternalSessionId implementation.
        if(obj == null || obj.getClass() != SessionIdImpl.class) {
            return false;
        }

        SessionIdImpl that = (SessionIdImpl) obj;

        return this.value == that.value &&
            this.serverInstance == that.serverInstance;
    }

    @Override
    public long getServerInstance() {
        return serverInstance;

    }

    @Override
    public long getValue() {
        return value;
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        result = prime * result +
                (int) (serverInstance ^ (serverInstance >>> 32));

        result = prime * result + (int) (value ^ (value >>> 32));

        return result;
    }

    public boolean sameServer(SessionId id) {

        // Compares only the top 32 bits of the server instance, the part parsed from its first
        // eight hex digits; the argument must be a SessionIdImpl or the cast throws
        // ClassCastException.
        return (this.serverInstance >>> 32) ==
            (((SessionIdImpl) id).serverInstance >>> 32);
    }

    public boolean sameServerInstance(SessionId id) {
        return this.serverInstance == ((SessionIdImpl) id).serverInstance;
    }

    @Override
    public String toString() {

        // Zero-padded template - digits will be overwritten
        char[] buf = "0000000000000000-0000000000000000".toCharArray();

        setHex(buf, 0, serverInstance);
        // Index 17 skips the 16 server-instance digits and the dash at index 16.
        setHex(buf, 17, value);

        return new String(buf);
    }

    @Override
    public int compareTo(SessionIdImpl that) {
        if(this == that) {
            return 0;
        }

        // The comparison is signed, so a server instance with the top bit set sorts before zero.
        if(this.serverInstance > that.serverInstance) {
            return 1;
        } else if(this.serverInstance < that.serverInstance) {
            return -1;
        }

        if(this.value > that.value) {
            return 1;
        } else if(this.value < that.value) {
            return -1;
        }

        return 0;
    }

}
