/*
 * A checked IOException for schema text that fails to parse, carrying a message and optionally the
 * underlying cause.
 */
package com.dortaria.diffusion.datatype.recordv2.schema;

import java.io.IOException;

/**
 * Schema text that can't be parsed.
 */
public final class SchemaParseException extends IOException {

    private static final long serialVersionUID = 1L;

    public SchemaParseException(String message) {
        super(message);
    }

    public SchemaParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
