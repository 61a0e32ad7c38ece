package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.List;

/**
 * The server rejected a script or specification.
 */
public class ScriptException extends SessionException {

    private static final long serialVersionUID = 32496277455921L;

    /**
     * Constructor.
     *
     * @param message the message
     * @param errors the problems the server reported
     */
    public ScriptException(String message, List<ErrorReport> errors) {
        super(message + ": " + errors);
    }
}
