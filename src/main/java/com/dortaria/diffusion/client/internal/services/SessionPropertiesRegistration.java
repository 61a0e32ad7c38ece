/*
 * Declares two ways to listen for the given session property keys of other sessions: a stream or a
 * listener.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.ClientControl;

import java.util.Set;

import java8.util.concurrent.CompletableFuture;

/**
 * Registers listeners of the session properties of other sessions.
 */
public interface SessionPropertiesRegistration {

    /**
     * The stream form returns a future of the Registration.
     */
    CompletableFuture<Registration> register(Set<String> keys, ClientControl.SessionPropertiesStream stream);

    /**
     * The listener form returns nothing.
     */
    void register(Set<String> keys, ClientControl.SessionPropertiesListener listener);
}
