package com.dortaria.diffusion.datatype.recordv2.schema;

/**
 * Builds a {@link Schema}: each record is followed by its fields.
 */
public interface SchemaBuilder {

    SchemaBuilder record(String name, int occurs);

    /**
     * @param name the name
     * @param min the minimum number of occurrences
     * @param max the maximum number of occurrences, -1 for no limit
     * @return this builder
     */
    SchemaBuilder record(String name, int min, int max);

    SchemaBuilder string(String name, int occurs);

    SchemaBuilder string(String name, int min, int max);

    SchemaBuilder integer(String name, int occurs);

    SchemaBuilder integer(String name, int min, int max);

    SchemaBuilder decimal(String name, int scale, int occurs);

    SchemaBuilder decimal(String name, int scale, int min, int max);

    /**
     * @return the schema
     * @throws SchemaViolationException if the schema is not valid
     */
    Schema build();
}
