package com.dortaria.diffusion.command.commands.security;

import com.dortaria.diffusion.client.types.Credentials;

import net.jcip.annotations.Immutable;

/**
 * Request to change a principal.
 */
@Immutable
public class ChangePrincipalRequest {
    private final String principal;

    private final Credentials credentials;

    /**
     * Constructor.
     *
     * @param principal the proposed principal
     * @param credentials the proposed credentials
     */
    public ChangePrincipalRequest(String principal, Credentials credentials) {
        this.principal = principal;
        this.credentials = credentials;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares runtime classes, so a subclass instance is never equal to a base instance,
        // keeping equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChangePrincipalRequest that = (ChangePrincipalRequest) o;

        // Both fields must be non-null: equals and hashCode call methods on them, and the
        // constructor does not check.
        return
            principal.equals(that.principal) &&
            credentials.equals(that.credentials);
    }

    /**
     * @return the credentials of the user
     */
    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * @return the principal of the user
     */
    public String getPrincipal() {
        return principal;
    }

    @Override
    public int hashCode() {
        // The principal hash is unweighted and the credentials hash is multiplied by 31. Equal
        // requests therefore always hash alike.
        return principal.hashCode() + 31 * credentials.hashCode();
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name, e.g.
        // "ChangePrincipalRequest(alice, ...)".
        return String.format("%s(%s, %s)", this.getClass().getSimpleName(), principal, credentials);
    }
}
