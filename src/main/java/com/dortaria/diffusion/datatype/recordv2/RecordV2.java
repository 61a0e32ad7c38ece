package com.dortaria.diffusion.datatype.recordv2;

import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.recordv2.schema.Schema;

/**
 * An immutable value of records, each a list of string fields. In the binary form records are
 * separated by the byte 1 and fields by the byte 2.
 */
public interface RecordV2 extends Bytes {

    /**
     * @param original the original value
     * @return the delta that turns {@code original} into this value
     */
    RecordV2Delta diff(RecordV2 original);

    /**
     * @param schema a schema
     * @throws com.dortaria.diffusion.datatype.recordv2.schema.SchemaViolationException if the
     *         value does not conform to the schema
     */
    void asValidatedModel(Schema schema);
}
