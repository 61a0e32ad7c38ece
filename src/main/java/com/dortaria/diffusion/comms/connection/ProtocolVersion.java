package com.dortaria.diffusion.comms.connection;

/**
 * Constant values to represent versions of the Diffusion protocol.
 */
public enum ProtocolVersion {
    UNKNOWN_EARLY_VERSION(0),
    PROTOCOL_9_VERSION(9),
    PROTOCOL_10_VERSION(10),
    PROTOCOL_11_VERSION(11),
    PROTOCOL_12_VERSION(12),
    PROTOCOL_13_VERSION(13),
    PROTOCOL_14_VERSION(14),
    PROTOCOL_15_VERSION(15),
    PROTOCOL_16_VERSION(16),
    PROTOCOL_17_VERSION(17),
    PROTOCOL_18_VERSION(18),
    PROTOCOL_19_VERSION(19),
    PROTOCOL_20_VERSION(20),
    PROTOCOL_21_VERSION(21),
    PROTOCOL_22_VERSION(22),
    PROTOCOL_23_VERSION(23),
    PROTOCOL_24_VERSION(24),
    PROTOCOL_25_VERSION(25),
    UNKNOWN_LATER_VERSION(127);

    /**
     * Current locally running version.
     */
    public static final ProtocolVersion CURRENT_VERSION =
        ProtocolVersion.PROTOCOL_25_VERSION;

    /**
     * Indexed by version value minus 9, so index 0 is version 9 and the last entry, index 16, is
     * CURRENT_VERSION (25). A new version needs an enum constant, an entry here and a new
     * CURRENT_VERSION. Otherwise fromByte reports it as UNKNOWN_LATER_VERSION.
     */
    private static final ProtocolVersion[] FROM_OFFSET_BYTE = {
        ProtocolVersion.PROTOCOL_9_VERSION,
        ProtocolVersion.PROTOCOL_10_VERSION,
        ProtocolVersion.PROTOCOL_11_VERSION,
        ProtocolVersion.PROTOCOL_12_VERSION,
        ProtocolVersion.PROTOCOL_13_VERSION,
        ProtocolVersion.PROTOCOL_14_VERSION,
        ProtocolVersion.PROTOCOL_15_VERSION,
        ProtocolVersion.PROTOCOL_16_VERSION,
        ProtocolVersion.PROTOCOL_17_VERSION,
        ProtocolVersion.PROTOCOL_18_VERSION,
        ProtocolVersion.PROTOCOL_19_VERSION,
        ProtocolVersion.PROTOCOL_20_VERSION,
        ProtocolVersion.PROTOCOL_21_VERSION,
        ProtocolVersion.PROTOCOL_22_VERSION,
        ProtocolVersion.PROTOCOL_23_VERSION,
        ProtocolVersion.PROTOCOL_24_VERSION,
        ProtocolVersion.CURRENT_VERSION
    };

    /**
     * Parses a protocol version from the provided string.
     *
     * @param version
     *            the string form of the version.
     * @return the {@link ProtocolVersion} relating to the provided string.
     * @throws NumberFormatException if the version is malformed
     */
    public static ProtocolVersion fromASCII(String version) {
        // Byte.parseByte accepts only -128 to 127, so "200" or a null string throws
        // NumberFormatException. "-1" parses and is then read as unsigned 255, which gives
        // UNKNOWN_LATER_VERSION.
        return fromByte(Byte.parseByte(version));
    }

    /**
     * Convert a byte to a protocol version.
     *
     * @param version
     * @return equivalent protocol version.
     */
    public static ProtocolVersion fromByte(byte version) {
        // The byte is read as unsigned: 25 gives offset 16, the current version; 0 to 8 give a
        // negative offset, and 26 to 255 run past the table.
        int offset = (version & 0xff) - PROTOCOL_9_VERSION.value;

        if (offset < 0) {
            return UNKNOWN_EARLY_VERSION;
        }
        if (offset >= FROM_OFFSET_BYTE.length) {
            return UNKNOWN_LATER_VERSION;
        }

        return FROM_OFFSET_BYTE[offset];
    }

    /**
     * Backing byte value.
     */
    private byte value;

    /**
     * Constructor.
     *
     * @param valueInt
     */
    ProtocolVersion(int valueInt) {
        // Every value fits in 0 to 127, so the signed byte comparisons below keep the order.
        // UNKNOWN_EARLY_VERSION (0) sorts before every known version, and UNKNOWN_LATER_VERSION
        // (127) sorts after them all.
        value = (byte) valueInt;
    }

    /**
     * @return byte value for this version.
     */
    public byte asByte() {
        return value;
    }

    /**
     * Reports whether the current version is at least the specified version.
     *
     * @param testedAgainst the version to be compared with the current version.
     * @return true if the current version is later than or equal to the
     *         specified version, false if the current version is earlier than
     *         the specified version.
     */
    public boolean isAtLeast(ProtocolVersion testedAgainst) {
        return !isEarlierThan(testedAgainst);
    }

    /**
     * Reports whether the current version is earlier than the specified version.
     *
     * @param testedAgainst the version to be compared with the current version.
     * @return true if the current version is earlier than the
     *         specified version, false if the current version is later than
     *         or equal to the specified version.
     */
    public boolean isEarlierThan(ProtocolVersion testedAgainst) {
        return value < testedAgainst.value;
    }

    /**
     * Reports whether the current version is later than the specified version.
     *
     * @param testedAgainst the version to be compared with the current version.
     * @return true if the current version is later than the
     *         specified version, false if the current version is earlier than
     *         or equal to the specified version.
     */
    public boolean isLaterThan(ProtocolVersion testedAgainst) {
        return value > testedAgainst.value;
    }

}
