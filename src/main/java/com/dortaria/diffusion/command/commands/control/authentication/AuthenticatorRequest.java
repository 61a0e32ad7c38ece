/*
 * Holds what an authenticator needs to decide whether a session may connect: its principal,
 * credentials, current session properties and proposed properties. These travel with the
 * conversation id passed to the base class. Equality comes from the base class, so two requests
 * with the same conversation id are equal even when their principals or properties differ.
 */
package com.dortaria.diffusion.command.commands.control.authentication;

import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;

import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Asks a registered authenticator to decide whether a session may connect.
 */
@Immutable
public final class AuthenticatorRequest extends AbstractContextInjectable {
    private final String principal;
    private final Credentials credentials;
    private final Map<String, String> sessionProperties;
    private final Map<String, String> proposedProperties;

    public AuthenticatorRequest(
        ConversationId context,
        String principal,
        Credentials credentials,
        Map<String, String> sessionProperties,
        Map<String, String> proposedProperties) {
        // A null context is allowed here, but getContext then throws, and serialising the request
        // calls getContext.
        super(context);
        this.principal = principal;
        this.credentials = credentials;
        // The maps are stored as passed, without copying.
        this.sessionProperties = sessionProperties;
        this.proposedProperties = proposedProperties;
    }

    public String getPrincipal() {
        return principal;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public Map<String, String> getSessionProperties() {
        return sessionProperties;
    }

    public Map<String, String> getProposedProperties() {
        return proposedProperties;
    }

    @Override
    public String toString() {
        // Credentials are left out of this text.
        return "AuthenticatorRequest [" + principal + ", " + sessionProperties + ", " + proposedProperties + "]";
    }
}
