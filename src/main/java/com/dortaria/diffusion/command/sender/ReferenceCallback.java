package com.dortaria.diffusion.command.sender;

/**
 * Receives the outcome of a command sent through a {@link ServiceReference}. Exactly one of the
 * methods is called.
 *
 * @param <R> the response type
 */
public interface ReferenceCallback<R> {

    /**
     * @param response the response to the command
     */
    void onResponse(R response);

    /**
     * @param failure why the command failed
     */
    void onFailure(Throwable failure);
}
