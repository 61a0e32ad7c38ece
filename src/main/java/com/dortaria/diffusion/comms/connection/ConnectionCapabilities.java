package com.dortaria.diffusion.comms.connection;

import net.jcip.annotations.Immutable;

/**
 * Represents the capabilities of a connection.
 *
 */
@Immutable
public final class ConnectionCapabilities {

    private static final byte CAPABILITY_UNIFIED = 8;
    /**
     * The two flags are separate bits, so UNIFIED_ALL_CAPABILITIES is 8 | 2 = 10.
     */
    private static final byte CAPABILITY_ZLIB = 2;

    /**
     * No capabilities.
     */
    public static final ConnectionCapabilities NO_CAPABILITIES = new ConnectionCapabilities(
        0);

    /**
     * All supported capabilities.
     */
    public static final ConnectionCapabilities UNIFIED_ALL_CAPABILITIES =
        new ConnectionCapabilities(CAPABILITY_UNIFIED | CAPABILITY_ZLIB);

    /**
     * Capabilities byte.
     */
    private final byte capabilitiesByte;

    /**
     * Capabilities byte constructor.
     *
     * @param capabilitiesByte the capabilities
     */
    private ConnectionCapabilities(int capabilitiesByte) {
        // Narrows to the low 8 bits. Callers pass values that fit in a byte.
        this.capabilitiesByte = (byte) capabilitiesByte;
    }

    /**
     * Create capabilities from the given byte.
     *
     * @param bitmask the bitmask
     * @return {@link ConnectionCapabilities}
     */
    public static ConnectionCapabilities fromByte(byte bitmask) {
        return new ConnectionCapabilities(bitmask);
    }

    /**
     * Convert to a byte.
     *
     * @return the byte
     */
    public byte asByte() {
        return capabilitiesByte;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match. The class is final, so this is equivalent to instanceof apart from
        // the null check.
        if (other != null && other.getClass() == ConnectionCapabilities.class) {
            return ((ConnectionCapabilities) other).capabilitiesByte == capabilitiesByte;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The signed byte value, so a mask of 0xFF hashes to -1.
        return capabilitiesByte;
    }

    /**
     * Does the connection support Zlib compression?
     *
     * @return True if the connection supports Zlib compression, false otherwise.
     */
    public boolean supportsZlibCompression() {
        return (capabilitiesByte & CAPABILITY_ZLIB) != 0;
    }

    @Override
    public String toString() {
        // Reports only the zlib bit. The unified bit does not appear.
        return "ZLIB=" + supportsZlibCompression();
    }

    /**
     * Copy this set of ConnectionCapabilities, but without the zlib compression capability.
     *
     * @return a copy of this set of ConnectionCapabilities, but without the zlib compression capability
     */
    public ConnectionCapabilities withoutZlibCompression() {
        if (supportsZlibCompression()) {
            // Clears only the zlib bit. For example, 10 & ~2 = 8 keeps the unified flag.
            return new ConnectionCapabilities(this.asByte() & (~CAPABILITY_ZLIB));
        } else {
            return this;
        }
    }
}
