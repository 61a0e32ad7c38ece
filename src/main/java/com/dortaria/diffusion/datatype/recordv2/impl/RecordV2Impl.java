/*
 * Represents a record value as a byte range and derives two things from it: a delta from an older
 * value, and a check against a schema. diff walks the records of both values side by side, and
 * within each record their fields, writing only the fields that differ. It then appends the
 * records that only the new value has and passes the changes in record and field counts to the
 * delta. asValidatedModel parses the bytes into lists of strings and matches them greedily against
 * the schema's records and fields.
 */
package com.dortaria.diffusion.datatype.recordv2.impl;

import com.dortaria.diffusion.datatype.internal.AbstractBytes;
import com.dortaria.diffusion.datatype.recordv2.RecordV2;
import com.dortaria.diffusion.datatype.recordv2.RecordV2Delta;
import com.dortaria.diffusion.datatype.recordv2.schema.Schema;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaViolationException;
import com.dortaria.diffusion.utils.tuple.Pair;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * {@link RecordV2} implementation.
 */
@Immutable
public final class RecordV2Impl extends AbstractBytes implements RecordV2 {

    /** The value without records. */
    static final RecordV2Impl EMPTY_VALUE = new RecordV2Impl(new byte[0]);

    /** The value of one empty record. */
    static final RecordV2Impl RECORD_MU_VALUE = new RecordV2Impl(new byte[] { RecordV2Utils.RECORD_MU });

    /**
     * Wraps the whole array.
     */
    RecordV2Impl(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    /**
     * @param bytes the bytes
     * @param offset the first byte
     * @param length the number of bytes
     */
    public RecordV2Impl(byte[] bytes, int offset, int length) {
        super(bytes, offset, length);
    }

    /**
     * The delta has one delta record for each record of both values, and then the records that
     * this value adds. A delta record has a delta field for each field of both records, and then
     * the fields that this record adds. An empty delta field leaves the field unchanged.
     */
    @Override
    public RecordV2Delta diff(RecordV2 original) {
        // original must be a RecordV2Impl, or this cast throws ClassCastException.
        final RecordV2Impl old = (RecordV2Impl) original;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] b = bytes();
        final int end = offset() + length();
        // When either side is empty or a lone empty record there is nothing to match field by
        // field, so the delta is this value's bytes as they are.
        if (length() == 0 || isRecordMu(this) || old.length() == 0 || isRecordMu(old)) {
            out.write(b, offset(), length());
            return new RecordV2DeltaImpl(out.toByteArray());
        }
        final byte[] ob = old.bytes();
        final int oldEnd = old.offset() + old.length();
        final int newRecords = RecordV2Utils.recordCount(b, offset(), length());
        final int oldRecords = RecordV2Utils.recordCount(ob, old.offset(), old.length());
        // Keyed by record index; each pair says whether the new record has more fields and how
        // many fields both records share.
        final Map<Integer, Pair<Boolean, Integer>> fieldChanges = new HashMap<>();
        int rs = offset();
        int ors = old.offset();
        // Only records present in both values are compared; re and ore end at the next record
        // delimiter or at the end of the value.
        for (int r = 0; r < Math.min(newRecords, oldRecords); r++) {
            final int re = RecordV2Utils.findDelimiter(b, rs, end, RecordV2Utils.RECORD_DELIMITER);
            final int ore = RecordV2Utils.findDelimiter(ob, ors, oldEnd, RecordV2Utils.RECORD_DELIMITER);
            if (r > 0) {
                out.write(RecordV2Utils.RECORD_DELIMITER);
            }
            final int start = out.size();
            final int newFields = RecordV2Utils.fieldCount(b, rs, re - rs);
            final int oldFields = RecordV2Utils.fieldCount(ob, ors, ore - ors);
            // An old record that is empty or a single empty field has nothing to keep, so the new
            // record is written whole.
            if (ore == ors || RecordV2Utils.recordIsSingleEmptyField(ob, ors, ore - ors)) {
                out.write(b, rs, re - rs);
            }
            else {
                int fs = rs;
                int ofs = ors;
                for (int f = 0; f < newFields; f++) {
                    final int fe = RecordV2Utils.findDelimiter(b, fs, re, RecordV2Utils.FIELD_DELIMITER);
                    if (f > 0) {
                        out.write(RecordV2Utils.FIELD_DELIMITER);
                    }
                    if (f >= oldFields) {
                        out.write(b, fs, fe - fs);
                    }
                    else {
                        final int ofe = RecordV2Utils.findDelimiter(ob, ofs, ore, RecordV2Utils.FIELD_DELIMITER);
                        // An empty new field over non-empty old text needs EMPTY_FIELD, because an
                        // empty delta field would keep the old text; when both fields are empty
                        // nothing is written.
                        if (fe == fs) {
                            if (ofe != ofs) {
                                out.write(RecordV2Utils.EMPTY_FIELD);
                            }
                        }
                        else if (!rangeEquals(b, fs, fe, ob, ofs, ofe)) {
                            out.write(b, fs, fe - fs);
                        }
                        ofs = ofe + 1;
                    }
                    fs = fe + 1;
                }
                if (out.size() == start) {
                    // An empty delta record would empty the record, so the unchanged record is
                    // written whole
                    out.write(b, rs, re - rs);
                }
            }
            if (newFields != oldFields) {
                fieldChanges.put(r, Pair.of(newFields > oldFields, Math.min(newFields, oldFields)));
            }
            rs = re + 1;
            ors = ore + 1;
        }
        // rs now points just past the last shared record, so the new value's extra records are
        // copied in one piece after a delimiter.
        if (newRecords > oldRecords) {
            out.write(RecordV2Utils.RECORD_DELIMITER);
            out.write(b, rs, end - rs);
        }
        final byte[] delta = out.toByteArray();
        // The record-count pair is null when both values have the same number of records.
        return new RecordV2DeltaImpl(
            delta,
            0,
            delta.length,
            newRecords == oldRecords ? null : Pair.of(newRecords > oldRecords, Math.min(newRecords, oldRecords)),
            fieldChanges);
    }

    private static boolean isRecordMu(RecordV2Impl value) {
        return value.length() == 1 && value.bytes()[value.offset()] == RecordV2Utils.RECORD_MU;
    }

    /**
     * Compares two ranges, each given by a start and an exclusive end; ranges of different lengths
     * are unequal without comparing bytes.
     */
    private static boolean rangeEquals(byte[] a, int aStart, int aEnd, byte[] b, int bStart, int bEnd) {
        if (aEnd - aStart != bEnd - bStart) {
            return false;
        }
        for (int i = 0; i < aEnd - aStart; i++) {
            if (a[aStart + i] != b[bStart + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void asValidatedModel(Schema schema) {
        // Both the empty value and the one-empty-record value count as having no records here.
        final List<List<String>> records = length() == 0 || isRecordMu(this) ?
            java.util.Collections.emptyList() : RecordV2Utils.parseRecords(bytes(), offset(), length());
        int r = 0;
        for (Schema.Record record : schema.getRecords()) {
            int occurrences = 0;
            // Each schema record takes value records up to its max (-1 meaning all that remain),
            // with no backtracking. For example, with schema records A 1..1 then B 0..-1 and three
            // value records, A takes one and B takes two; with no value records, A gets 0
            // occurrences and the check below throws.
            while (r < records.size() && (record.getMax() == -1 || occurrences < record.getMax())) {
                validateRecord(record, records.get(r++));
                occurrences++;
            }
            if (occurrences < record.getMin()) {
                throw new SchemaViolationException("Insufficient records of type " + record.getName());
            }
        }
        if (r < records.size()) {
            throw new SchemaViolationException("Too many records for schema");
        }
    }

    private static void validateRecord(Schema.Record record, List<String> fields) {
        int f = 0;
        for (Schema.Field field : record.getFields()) {
            int occurrences = 0;
            // Fields are matched the same greedy way within one record.
            while (f < fields.size() && (field.getMax() == -1 || occurrences < field.getMax())) {
                validateField(field, fields.get(f++));
                occurrences++;
            }
            if (occurrences < field.getMin()) {
                throw new SchemaViolationException(
                    "Insufficient fields of type " + field.getName() + " in record " + record.getName());
            }
        }
        if (f < fields.size()) {
            throw new SchemaViolationException("Too many fields in record " + record.getName());
        }
    }

    private static void validateField(Schema.Field field, String value) {
        try {
            // STRING fields are not checked; INTEGER values must parse as a long.
            if (field.getType() == Schema.Field.Type.INTEGER) {
                Long.parseLong(value);
            }
            else if (field.getType() == Schema.Field.Type.DECIMAL) {
                // setScale without a rounding mode throws ArithmeticException when digits would be
                // lost: "1.2" fits scale 2, but "1.234" does not.
                new BigDecimal(value).setScale(field.getScale());
            }
        }
        catch (ArithmeticException | NumberFormatException e) {
            throw new SchemaViolationException(
                "Invalid " + field.getType() + " value '" + value + "' for field " + field.getName());
        }
    }

    @Override
    public String toString() {
        return RecordV2Utils.bytesToString(bytes(), offset(), length());
    }
}
