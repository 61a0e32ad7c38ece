package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.List;

/**
 * A session filter expression is not valid.
 */
public class InvalidFilterException extends SessionException {

    private static final long serialVersionUID = 9689630302551L;

    /**
     * Constructor.
     *
     * @param message the message
     * @param errors the problems the server reported
     */
    public InvalidFilterException(String message, List<ErrorReport> errors) {
        super(message + ": " + errors);
    }
}
