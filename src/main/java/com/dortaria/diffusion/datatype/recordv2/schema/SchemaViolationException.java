package com.dortaria.diffusion.datatype.recordv2.schema;

/**
 * A schema, value or delta that breaks the rules of a schema.
 */
public final class SchemaViolationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SchemaViolationException(String message) {
        super(message);
    }
}
