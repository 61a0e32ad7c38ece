/*
 * Builds Credentials values. Custom byte credentials are wrapped in a new CredentialsImpl of type
 * CUSTOM, and password credentials come from CredentialsImpl's factory method. noCredentials
 * returns a shared constant rather than a new object.
 */
package com.dortaria.diffusion.client.impl;

import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.impl.CredentialsImpl;

import net.jcip.annotations.Immutable;

/**
 * Builder for {@link Credentials}.
 *
 */
@Immutable
public final class CredentialsFactoryImpl
        implements Credentials.Factory {

    @Override
    public Credentials custom(byte[] credentials) {
        return new CredentialsImpl(Credentials.Type.CUSTOM, credentials);
    }

    @Override
    public Credentials noCredentials() {
        return CredentialsImpl.NO_CREDENTIALS;
    }

    @Override
    public Credentials password(String password) {
        return CredentialsImpl.createPasswordCredentials(password);
    }
}
