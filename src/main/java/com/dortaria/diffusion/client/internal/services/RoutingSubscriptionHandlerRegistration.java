/*
 * Declares two ways to register a routing subscription handler for a topic path, differing in
 * handler type and result.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.topics.SubscriptionControl;

import java8.util.concurrent.CompletableFuture;

/**
 * Registers handlers of the subscriptions to routing topics.
 */
public interface RoutingSubscriptionHandlerRegistration {

    /**
     * This form takes a RoutingHandler and returns a future of the Registration.
     */
    CompletableFuture<Registration> registerRoutingSubscriptionHandler(
        String topicPath,
        SubscriptionControl.RoutingSubscriptionRequest.RoutingHandler handler);

    /**
     * This form takes a Handler and returns nothing.
     */
    void registerRoutingSubscriptionHandler(
        String topicPath,
        SubscriptionControl.RoutingSubscriptionRequest.Handler handler);
}
