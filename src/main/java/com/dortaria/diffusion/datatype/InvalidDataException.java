package com.dortaria.diffusion.datatype;

import com.dortaria.diffusion.exceptions.DiffusionRuntimeException;

/**
 * Bytes that are not a valid value or delta of a data type.
 */
public class InvalidDataException extends DiffusionRuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     */
    public InvalidDataException(String message) {
        super(message);
    }

    /**
     * @param cause the cause
     */
    public InvalidDataException(Throwable cause) {
        super(cause);
    }
}
