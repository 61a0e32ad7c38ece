/*
 * Declares how a control authenticator is registered under a handler name, with the result
 * delivered asynchronously.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.AuthenticationControl;

import java8.util.concurrent.CompletableFuture;

/**
 * Registers authenticators with the server.
 */
public interface AuthenticatorRegistration {

    /**
     * The future carries the Registration for the authenticator.
     */
    CompletableFuture<Registration> register(String handlerName, AuthenticationControl.ControlAuthenticator authenticator);
}
