/*
 * Declares two ways to register for the queue events of sessions: a stream or a handler.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.ClientControl;

import java8.util.concurrent.CompletableFuture;

/**
 * Registers handlers of the outbound queue events of sessions.
 */
public interface QueueEventHandlerRegistration {

    /**
     * The stream form returns a future of the Registration.
     */
    CompletableFuture<Registration> registerQueueEventHandler(ClientControl.QueueEventStream handler);

    /**
     * The handler form returns nothing, so the caller gets no registration back.
     */
    void registerQueueEventHandler(ClientControl.QueueEventHandler handler);
}
