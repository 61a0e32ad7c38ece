package com.dortaria.diffusion.datatype.recordv2;

import com.dortaria.diffusion.datatype.recordv2.schema.Schema;

import java.util.List;

/**
 * A delta between two {@link RecordV2} values.
 */
public interface RecordV2Delta {

    /**
     * @param schema the schema of the values
     * @return the changes described by the delta
     * @throws com.dortaria.diffusion.datatype.recordv2.schema.SchemaViolationException if the
     *         delta does not conform to the schema
     */
    List<Change> changes(Schema schema);

    /**
     * A change to a value.
     */
    interface Change {

        /**
         * The kind of change.
         */
        enum Type {
            FIELD_CHANGED,
            FIELDS_ADDED,
            FIELDS_REMOVED,
            RECORDS_ADDED,
            RECORDS_REMOVED
        }

        Type type();

        String recordName();

        int recordIndex();

        String fieldName();

        int fieldIndex();

        /**
         * @return the location of the change, as {@code record(index).field(index)}
         */
        String key();
    }
}
