package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.Messaging;

import java.util.List;

import java8.util.concurrent.CompletableFuture;

/**
 * Registering request receiver.
 *
 */
public interface RequestReceiverRegistration {

    /**
     * Register a handler for a request/response receiver.
     *
     * @param topicSelector The topic expression
     * @param requestType   The Java type of object that will submitted to the {@link Messaging.RequestHandler}
     * @param responseType  The Java type of object that can be responded with on the
     *                      {@link Messaging.RequestHandler.Responder}
     * @param requestHandler Handler for request events.
     * @param serverNames list of server names
     * @param <T> The request type
     * @param <R> The response type
     * @return A Future to a {@link Registration Registration}
     */
    <T, R> CompletableFuture<Registration> registerRequestReceiver(
            String topicSelector,
            Class<? extends T> requestType,
            Class<? super R> responseType,
            Messaging.RequestHandler<T, R> requestHandler,
            List<String> serverNames);
}
