package com.dortaria.diffusion.datatype.recordv2.schema;

import java.util.List;

/**
 * The structure of {@link com.dortaria.diffusion.datatype.recordv2.RecordV2} values: a sequence of
 * records, each a sequence of fields.
 */
public interface Schema {

    /**
     * @return the records, in order
     */
    List<Record> getRecords();

    /**
     * A node of a schema that occurs a number of times.
     */
    interface Node {

        String getName();

        int getMin();

        /**
         * @return the maximum number of occurrences; -1 for no limit
         */
        int getMax();

        /**
         * @return true if the number of occurrences may vary
         */
        boolean isVariable();
    }

    /**
     * A record of a schema.
     */
    interface Record extends Node {

        /**
         * @return the fields, in order
         */
        List<Field> getFields();
    }

    /**
     * A field of a schema.
     */
    interface Field extends Node {

        /**
         * The type of a field.
         */
        enum Type {
            STRING,
            INTEGER,
            DECIMAL
        }

        Type getType();

        /**
         * @return the number of decimal places of a decimal field
         */
        int getScale();
    }
}
