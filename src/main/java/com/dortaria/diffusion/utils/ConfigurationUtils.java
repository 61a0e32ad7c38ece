package com.dortaria.diffusion.utils;

/**
 * Utils for configuration.
 *
 */
public final class ConfigurationUtils {
    /**
     * 2^30 still fits in an int. The product in longByteNumberConverter is computed as long
     * because multiplier is a long.
     */
    private static final int GIGABYTE = 1024 * 1024 * 1024;

    private static final int MEGABYTE = 1024 * 1024;

    private static final int KILOBYTE = 1024;

    /**
     * Private constructor.
     */
    private ConfigurationUtils() {
        // Do nothing.
    }

    /**
     * Parse a textual bytes string to a number. Can parse integer bytes buffer
     * string descriptor of the following type: 500k, 200m, 1g and so on. If
     * the value can't be represented as an int then {@link IllegalArgumentException}
     * is raised.
     *
     * @param s
     *            The input string.
     * @return The numerical value represented by the string.
     */
    public static int byteNumberConverter(String s) {
        final long rv = longByteNumberConverter(s);
        // Only the upper bound is checked. "2g" = 2147483648 is rejected, while "2047m" =
        // 2146435072 is accepted.
        if (rv > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Can't represent " + s + " as an int");
        }
        return (int) rv;
    }

    /**
     * Convert a number of bytes to a size and units string.
     * <p>
     * The form of the expected output is:
     * <ul>
     * <li>{@code 1 byte}</li>
     * <li>{@code 56340 bytes}</li>
     * <li>{@code 14K}</li>
     * <li>{@code 21M}</li>
     * <li>{@code 1G}</li>
     * </ul>
     * <p>
     * The output numbers are not precise to the byte, as the values
     * are rounded to the nearest whole number of units.
     *
     * @param bytes
     *            The number of bytes to convert
     * @return string representation of the size and units
     */
    public static String byteNumberToSizeConverter(final long bytes) {
        if (bytes < 0) {
            throw new IllegalArgumentException("Number of bytes must be positive");
        }
        // Zero falls through to "0 bytes"; only exactly one uses the singular.
        if (bytes == 1) {
            return "1 byte";
        }
        // bits is the position of the highest set bit. For example, 1536 has 11 bits, so it takes
        // the K branch: (1536 + 512) >> 10 = 2, giving "2K".
        final int bits = 64 - Long.numberOfLeadingZeros(bytes);
        if (bits > 30) {
            // Adding half a unit before shifting rounds to the nearest unit. Values just under a
            // boundary stay in the lower unit: 1048575 gives "1024K", not "1M".
            return numberWithUnit(((bytes + 536870912) >> 30), 'G');
        } else if (bits > 20) {
            return numberWithUnit(((bytes + 524288) >> 20), 'M');
        } else if (bits > 10) {
            return numberWithUnit((bytes + 512) >> 10, 'K');
        }
        return bytes + " bytes";
    }

    /**
     * Parse a textual bytes string to a number. Can parse integer bytes buffer
     * string descriptor of the following type: 500k, 200m, 1g and so on.
     *
     * @param s
     *            The input string.
     * @return The numerical value represented by the string.
     */
    public static long longByteNumberConverter(String s) {
        long rv;
        // An empty string throws StringIndexOutOfBoundsException here.
        char suffix = s.charAt(s.length() - 1);
        if (Character.isLetter(suffix)) {
            final String nString = s.substring(0, s.length() - 1);
            // Throws NumberFormatException if the part before the suffix is empty or not decimal,
            // as in "k".
            final long amount = Long.parseLong(nString, 10);
            final long multiplier;
            switch (Character.toLowerCase(suffix)) {
                case 'k':
                    multiplier = KILOBYTE;
                    break;

                case 'm':
                    multiplier = MEGABYTE;
                    break;

                case 'g':
                    multiplier = GIGABYTE;
                    break;

                default:
                    throw new IllegalArgumentException("Invalid suffix " + s);
            }

            rv = amount * multiplier;
            // A negative product is rejected, so "-1k" fails. A bare "-1" with no suffix is
            // returned unchanged.
            if (rv < 0) {
                throw new IllegalArgumentException("Invalid number out of range " + s);
            }
        } else {
            rv = Long.parseLong(s, 10);
        }
        return rv;
    }

    /**
     * Parse a textual time string to a number. Can parse textual numeric
     * values of the following type: 10d, 4h etc where the suffix can be d:
     * days, s: seconds, h: hours, m: minutes.
     *
     * @param s
     *            The input string.
     * @return The numerical number of milliseconds represented by the string.
     */
    public static long millisNumberConverter(String s) {
        long rv;
        // A value without a suffix is taken as milliseconds. Here 'm' means minutes, unlike the
        // megabytes of longByteNumberConverter.
        char suffix = s.charAt(s.length() - 1);
        if (Character.isLetter(suffix)) {
            final String nString = s.substring(0, s.length() - 1);
            long number = Long.parseLong(nString);

            switch (Character.toLowerCase(suffix)) {
                case 'd':
                    // Each case falls into the next, so the multipliers accumulate. "2h" = 2 * 60
                    // * 60 * 1000 = 7200000 ms. No overflow check is made.
                    number *= 24;
                    //intentional fall through
                case 'h':
                    number *= 60;
                    //intentional fall through
                case 'm':
                    number *= 60;
                    //intentional fall through
                case 's':
                    number *= 1000;
                break;

                default:
                    throw new IllegalArgumentException("Invalid time " + s);
            }
            rv = number;
        } else {
            rv = Long.parseLong(s);
        }
        return rv;
    }

    /**
     * Generate a number to unit string.
     * @param number number
     * @param unit unit
     * @return string
     */
    private static String numberWithUnit(long number, char unit) {
        return Long.toString(number) + unit;
    }
}
