package com.dortaria.diffusion.client.types.serialisation;

import java.lang.reflect.Array;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;

/**
 * Converter for enums.
 *
 * @param <E> the type of enum
 */
public final class EnumConverter<E extends Enum<E>> {
    /**
     * Builder for the converter.
     *
     * @param <E> the type of enum
     */
    public static final class Builder<E extends Enum<E>> {
        /**
         * Mapping from number to enum constant.
         */
        private final Map<Integer, E> forward = new HashMap<>();
        /**
         * Enum type.
         */
        private final Class<E> type;
        /**
         * Mapping from an enum constant to its number.
         */
        private final EnumMap<E, Byte> reverse;
        /**
         * The set of enum constants that are marked explicitly as unmapped.
         */
        private final Set<E> unmapped = new HashSet<>();
        /**
         * The highest byte value used.
         */
        private int highestByte;

        /**
         * Constructor.
         *
         * @param type the type of enum
         */
        public Builder(Class<E> type) {
            this.type = type;
            this.reverse = new EnumMap<>(type);
        }

        /**
         * Add an integer in a byte range, get the unsigned integer value.
         *
         * @param value the value
         * @return the value as its unsigned integer
         */
        private int addByte(int value) {
            // Accepts only 0 to 255, so every value fits one unsigned byte. highestByte then sizes
            // the forward array in build.
            if (value > 0xff || value < 0) {
                throw new IllegalArgumentException("Illegal byte: " + value);
            }
            final int i = (value & 0xff);
            highestByte = Math.max(highestByte, i);
            return i;
        }

        /**
         * Allocate an array of constants.
         *
         * @param type the enum type
         * @param size the required size
         * @return an array of {@code size}
         */
        @SuppressWarnings("unchecked")
        private static <E extends Enum<E>> E[] allocateConstants(
                Class<E> type,
                int size) {
            return (E[]) Array.newInstance(type, size);
        }

        /**
         * Bijective mapping for an enum constant.
         *
         * @param byteValue the byte value
         * @param e         the enum constant
         * @return <code>this</code>
         */
        public Builder<E> bimap(int byteValue, E e) {
            // The forward mapping goes in first. A number already taken throws before the reverse
            // mapping is added.
            map(byteValue, e);
            return map(e, byteValue);
        }

        /**
         * Build the converter.
         *
         * @return the converter
         */
        public EnumConverter<E> build() {
            // Every constant needs a reverse mapping or an explicit unmapped mark. Adding a new
            // enum constant without either makes build throw.
            for (E e : type.getEnumConstants()) {
                if (reverse.get(e) == null && !unmapped.contains(e)) {
                    throw new IllegalStateException(
                            "No mapping for " + e);
                }
            }
            // The array is indexed by byte value. For example, mappings for 0, 1 and 2 give length
            // 3. Gaps stay null and are rejected by fromByte.
            final E[] constants = allocateConstants(type, highestByte + 1);
            for (Map.Entry<Integer, E> entry : forward.entrySet()) {
                constants[entry.getKey()] = entry.getValue();
            }
            // The reverse map is copied, so later calls on this builder do not change the
            // converter.
            return new EnumConverter<>(type, new EnumMap<>(reverse), constants);
        }

        /**
         * Create a forward mapping (from number to enum constant; the enum
         * constant need not be unique).
         *
         * @param byteValue the byte value
         * @param e         the enum constant
         * @return <code>this</code>
         */
        public Builder<E> map(int byteValue, E e) {
            // Duplicates are detected by byte value. The same constant may appear under several
            // numbers.
            if (forward.put(addByte(byteValue), e) != null) {
                throw new IllegalStateException(
                        "Duplicate mapping for " + e);
            }
            return this;
        }

        /**
         * Explicitly say that a constant should not be mapped.
         *
         * @param e the constant
         * @return <code>this</code>
         */
        public Builder<E> unmapped(E e) {
            // Order matters. A later map(e, int) puts the reverse mapping back, and build then
            // treats e as mapped.
            unmapped.add(e);
            reverse.remove(e);
            return this;
        }

        /**
         * Create a reverse mapping (necessary when encoding as a byte).
         *
         * @param e         the enum constant
         * @param byteValue the byte value
         * @return <code>this</code>
         */
        public Builder<E> map(E e, int byteValue) {
            // Each constant may be encoded as only one byte. Values above 127 are stored as
            // negative bytes.
            if (reverse.put(e, (byte) addByte(byteValue)) != null) {
                throw new IllegalStateException(
                        "Duplicate mapping for " + e);
            }
            return this;
        }
    }

    /**
     * Enum type.
     */
    private final Class<E> type;
    /**
     * Reverse mapping.
     */
    private final EnumMap<E, Byte> theValues;
    /**
     * Forward mapping.
     */
    private final E[] theConstants;

    /**
     * Constructor.
     *
     * @param type         the enum type
     * @param theValues    the reverse mapping
     * @param theConstants the forward mapping
     */
    private EnumConverter(
            Class<E> type,
            EnumMap<E, Byte> theValues,
            E[] theConstants) {
        this.type = type;
        this.theValues = theValues;
        this.theConstants = theConstants;
    }

    /**
     * Retrieve an enum constant, use the default value if there is none.
     *
     * @param value        the byte value
     * @param defaultValue the default constant
     * @return the constant or the default value
     */
    public E fromByte(byte value, E defaultValue) {
        // Masking reads the byte as unsigned, so (byte) 0xff looks up index 255 instead of a
        // negative index.
        final int index = (value & 0xff);
        if (index >= theConstants.length) {
            return defaultValue;
        }
        E e = theConstants[index];
        return e != null ? e : defaultValue;
    }

    /**
     * Retrieve an enum constant.
     *
     * @param value the byte value
     * @return the constant
     */
    public E fromByte(byte value) {
        try {
            // A value past the array and a gap inside it both surface as IllegalArgumentException.
            final E e = theConstants[(value & 0xff)];
            if (e == null) {
                throw new IllegalArgumentException(
                        "No constant for " + value);
            }
            return e;
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw new IllegalArgumentException(
                    "No constant for " + value,
                    ex);
        }
    }

    /**
     * Whether this constant has a mapping.
     *
     * @param e the constant
     * @return <code>true</code> if this constant is mapped to a byte value
     */
    public boolean isMapped(E e) {
        return theValues.containsKey(e);
    }

    /**
     * Convert an encoded long to an set of enum constants.
     *
     * @param value the encoded value
     * @return the set of enum constants represented
     */
    public Set<E> longToSet(long value) {
        // Takes the highest set bit each round and clears it. For example, 0b101 adds the constant
        // for 2, then the one for 0. Each bit must map to a constant, or fromByte throws.
        EnumSet<E> set = EnumSet.noneOf(type);
        while (true) {
            final int zeros = Long.numberOfLeadingZeros(value);
            if (zeros == 64) {
                return set;
            }
            final byte off = (byte) (63 - zeros);
            value ^= (1L << off);
            set.add(fromByte(off));
        }
    }

    /**
     * Encode an set of enum constants to a long.
     *
     * @param set the set of enum constants
     * @return the encoded representation
     */
    public long setToLong(Set<E> set) {
        long r = 0L;
        for (E e : set) {
            final int b = toByte(e) & 0xff;
            // A long has only 64 bit positions, 0 to 63.
            if (b >= 64) {
                throw new IllegalArgumentException(
                        "Cannot encode " + e + " in long, " + b + " >= 64");
            }
            // Decoding goes through the forward array, so a bit that only maps in the encode
            // direction could not be read back.
            if (theConstants[b] == null) {
                throw new IllegalArgumentException(
                        e + "->" + b + " has no reverse mapping");
            }
            r |= (1L << b);
        }
        return r;
    }

    /**
     * Convert an enum constant to a byte.
     *
     * @param e the constant
     * @return the byte value
     */
    public byte toByte(E e) {
        // A null constant throws at once instead of being looked up.
        Byte b = theValues.get(Objects.requireNonNull(e));
        if (b == null) {
            throw new IllegalArgumentException(
                    "No mapping for " + e);
        }
        return b;
    }
}
