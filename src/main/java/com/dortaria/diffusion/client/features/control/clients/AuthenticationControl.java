package com.dortaria.diffusion.client.features.control.clients;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.security.authentication.Authenticator;
import com.dortaria.diffusion.client.session.Feature;

import java8.util.concurrent.CompletableFuture;

/**
 * Register authenticators that decide whether sessions may open.
 */
public interface AuthenticationControl extends Feature {

    /**
     * @param handlerName the name the server's configuration gives the authentication handler
     * @param authenticator the authenticator
     * @return a future completed with the registration
     */
    CompletableFuture<Registration> setAuthenticationHandler(String handlerName, ControlAuthenticator authenticator);

    /**
     * An authenticator registered by a session.
     */
    interface ControlAuthenticator extends Authenticator, Stream {
    }
}
