package com.dortaria.diffusion.exceptions;

/**
 * Parent class for runtime exceptions in Diffusion.
 */
public abstract class DiffusionRuntimeException extends RuntimeException {
    /**
     * Unchecked, so subclasses can be thrown from methods that declare no exceptions, such as
     * FlowControl.apply.
     */
    private static final long serialVersionUID = -236213643962457595L;

    /**
     * Create exception
     */
    public DiffusionRuntimeException() {
    }

    /**
     * Create exception
     * @param message message
     * @param cause cause
     */
    public DiffusionRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Create exception
     * @param message message
     */
    public DiffusionRuntimeException(String message) {
        super(message);
    }

    /**
     * Create exception
     * @param cause cause
     */
    public DiffusionRuntimeException(Throwable cause) {
        super(cause);
    }
}
