package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;

import java8.util.concurrent.CompletableFuture;

/**
 * Sends requests to the sessions matching a filter and passes their
 * responses to a callback.
 *
 */
public interface FilterResponseListener {

    /**
     * Send a filter request.
     *
     * @param <T> The data type
     * @param <R> The response type
     * @param sessionFilter The session filter
     * @param targetFilter The target filter
     * @param content The message content
     * @param type The content class
     * @param responseType The response type
     * @param callback The callback to invoke for responses
     * @return a future completing with the count of matched sessions or the
     * parser errors
     */
    <T, R> CompletableFuture<CountOrParserErrors> sendFilterRequest(
            String sessionFilter,
            String targetFilter,
            T content,
            Class<T> type,
            Class<R> responseType,
            Messaging.FilteredRequestCallback<? super R> callback);
}
