package com.dortaria.diffusion.command.sender;

import java8.util.concurrent.CompletableFuture;

/**
 * A reference to a service of the peer, through which commands are sent.
 *
 * @param <C> the command type
 * @param <R> the response type
 */
public interface ServiceReference<C, R> {

    /**
     * Send a command.
     *
     * @param command the command
     * @return a future completed with the response, or exceptionally with the failure
     */
    CompletableFuture<R> sendCommand(C command);

    /**
     * Send a command.
     *
     * @param command the command
     * @param callback notified of the response or the failure
     */
    void sendCommand(C command, ReferenceCallback<R> callback);
}
