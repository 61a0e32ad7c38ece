/*
 * Registers authentication handlers by passing them to an authenticator registration service
 * supplied at construction. The constructor hands the session pair to the feature base class. The
 * single operation checks both arguments for null before delegating. A missing name or handler
 * therefore throws NullPointerException straight away instead of producing a failed future.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.AuthenticationControl;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.services.AuthenticatorRegistration;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

/**
 * Default implementation for {@link AuthenticationControl}
 */
public final class AuthenticationControlImpl extends AbstractFeature implements AuthenticationControl {

    /**
     * Injected collaborator that performs the registration. Apart from what the feature base class
     * holds, this is the only state this class keeps.
     */
    private final AuthenticatorRegistration authenticatorRegistration;

    /**
     * Constructor
     *
     * @param feature the session for this authentication control.
     * @param session the session within which this handler will operate.
     * @param authenticatorRegistration the authenticator registration.
     */
    public AuthenticationControlImpl(
        final Session feature,
        final InternalSession session,
        final AuthenticatorRegistration authenticatorRegistration) {

        super(feature, session);
        this.authenticatorRegistration = authenticatorRegistration;
    }

    @Override
    public CompletableFuture<Registration> setAuthenticationHandler(
        final String handlerName,
        final ControlAuthenticator handler) {

        // Arguments are checked in order, so when both are null the exception message names
        // handlerName. The returned future is the one the registration service produces,
        // unchanged.
        return authenticatorRegistration.register(
            Objects.requireNonNull(handlerName, "handlerName is null"),
            Objects.requireNonNull(handler, "authenticator is null"));
    }

}
