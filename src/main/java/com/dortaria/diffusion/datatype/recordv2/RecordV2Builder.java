package com.dortaria.diffusion.datatype.recordv2;

/**
 * Builds {@link RecordV2} values.
 */
public interface RecordV2Builder {

    /**
     * @param fields fields to add to the current record
     * @return this builder
     */
    RecordV2Builder addFields(String... fields);

    /**
     * Start a new record.
     *
     * @return this builder
     */
    RecordV2Builder addRecord();

    /**
     * @return the value
     */
    RecordV2 build();
}
