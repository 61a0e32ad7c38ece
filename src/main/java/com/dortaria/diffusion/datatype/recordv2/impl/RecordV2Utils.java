package com.dortaria.diffusion.datatype.recordv2.impl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading the binary form of {@link com.dortaria.diffusion.datatype.recordv2.RecordV2} values and
 * deltas: records are separated by the byte 1 and fields by the byte 2.
 */
final class RecordV2Utils {

    static final byte RECORD_DELIMITER = 1;

    static final byte FIELD_DELIMITER = 2;

    /** A delta field that sets the field empty. */
    static final byte EMPTY_FIELD = 3;

    /** A value of one empty record. */
    static final byte RECORD_MU = 4;

    /** A record of one empty field. */
    static final byte FIELD_MU = 5;

    private RecordV2Utils() {
    }

    /**
     * @return the index of the first delimiter at or after {@code start}, or {@code end} if there
     *         is none before it
     */
    static int findDelimiter(byte[] bytes, int start, int end, byte delimiter) {
        int i = start;
        while (i < end && bytes[i] != delimiter) {
            i++;
        }
        return i;
    }

    private static int count(byte[] bytes, int offset, int length, byte delimiter) {
        if (length == 0) {
            return 0;
        }
        int result = 1;
        for (int i = offset; i < offset + length; i++) {
            if (bytes[i] == delimiter) {
                result++;
            }
        }
        return result;
    }

    /**
     * @return the number of records; 0 for no bytes
     */
    static int recordCount(byte[] bytes, int offset, int length) {
        return count(bytes, offset, length, RECORD_DELIMITER);
    }

    /**
     * @return the number of fields of a record; 0 for no bytes
     */
    static int fieldCount(byte[] bytes, int offset, int length) {
        return count(bytes, offset, length, FIELD_DELIMITER);
    }

    /**
     * @return true if the record is a single empty field
     */
    static boolean recordIsSingleEmptyField(byte[] bytes, int offset, int length) {
        return length == 1 && bytes[offset] == FIELD_MU;
    }

    /**
     * @return the records, each a list of its fields decoded as UTF-8
     */
    static List<List<String>> parseRecords(byte[] bytes, int offset, int length) {
        final List<List<String>> records = new ArrayList<>();
        final int end = offset + length;
        int recordStart = offset;
        while (length > 0 && recordStart <= end) {
            final int recordEnd = findDelimiter(bytes, recordStart, end, RECORD_DELIMITER);
            final List<String> fields = new ArrayList<>();
            int fieldStart = recordStart;
            while (fieldStart <= recordEnd) {
                final int fieldEnd = findDelimiter(bytes, fieldStart, recordEnd, FIELD_DELIMITER);
                fields.add(new String(bytes, fieldStart, fieldEnd - fieldStart, StandardCharsets.UTF_8));
                fieldStart = fieldEnd + 1;
            }
            records.add(fields);
            recordStart = recordEnd + 1;
        }
        return records;
    }

    /**
     * @return a readable form of the records
     */
    static String bytesToString(byte[] bytes, int offset, int length) {
        return parseRecords(bytes, offset, length).toString();
    }
}
