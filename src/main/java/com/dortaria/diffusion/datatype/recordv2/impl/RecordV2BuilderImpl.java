/*
 * Builds record values by appending UTF-8 field text and delimiter bytes to one stream. It counts
 * records and the fields of the current record so that delimiters go only between items, never
 * before the first one.
 */
package com.dortaria.diffusion.datatype.recordv2.impl;

import com.dortaria.diffusion.datatype.recordv2.RecordV2;
import com.dortaria.diffusion.datatype.recordv2.RecordV2Builder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.jcip.annotations.NotThreadSafe;

/**
 * {@link RecordV2Builder} implementation.
 */
@NotThreadSafe
final class RecordV2BuilderImpl implements RecordV2Builder {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private int records;

    private int fields;

    @Override
    public RecordV2Builder addFields(String... values) {
        // Fields added before any addRecord call go into an implicit first record, so a later
        // addRecord writes a record delimiter.
        if (records == 0) {
            records = 1;
        }
        for (String value : values) {
            if (fields++ > 0) {
                out.write(RecordV2Utils.FIELD_DELIMITER);
            }
            final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }
        return this;
    }

    @Override
    public RecordV2Builder addRecord() {
        if (records++ > 0) {
            out.write(RecordV2Utils.RECORD_DELIMITER);
        }
        fields = 0;
        return this;
    }

    @Override
    public RecordV2 build() {
        // Empty output cannot tell apart no records, one empty record and one empty field, so the
        // counts decide. Records 0 falls through to the empty value, fields 0 gives the
        // one-empty-record value, and otherwise the field-mu byte is used. For example,
        // addFields("") leaves no bytes with records 1 and fields 1.
        if (out.size() == 0 && records == 1) {
            // A lone empty record, or a lone record of one empty field
            return fields == 0 ? RecordV2Impl.RECORD_MU_VALUE : new RecordV2Impl(new byte[] { RecordV2Utils.FIELD_MU });
        }
        return new RecordV2Impl(out.toByteArray());
    }
}
