/*
 * Builds HTTP proxy authentication that answers proxy challenges with HTTP Basic credentials.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.client.session.proxy.ProxyAuthenticationFactory;
import com.dortaria.diffusion.proxy.HTTPBasicChallengeHandler;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * The proxy authentication factory.
 */
@Immutable
public final class ProxyAuthenticationFactoryImpl implements ProxyAuthenticationFactory {

    @Override
    public HTTPProxyAuthentication basic(String username, String password) {
        // Checks both values up front, so a null fails here rather than at the start of a
        // connection.
        Objects.requireNonNull(username, "username is null");
        Objects.requireNonNull(password, "password is null");
        // Each startConnection call creates a new challenge handler with the same user and
        // password.
        return () -> new HTTPBasicChallengeHandler(username, password);
    }
}
