package com.dortaria.diffusion.security.authentication.types;

import com.dortaria.diffusion.collections.ImmutableSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Basic implementation of {@link com.dortaria.diffusion.security.authentication.types.AuthenticationResult}.
 *
 */
@Immutable
public class AuthenticationResultImpl implements AuthenticationResult {
    /** An authentication result with empty role set and empty properties */
    public final static AuthenticationResult EMPTY = new AuthenticationResultImpl(ImmutableSet.empty(), Collections.emptyMap());

    /**
     * The set of roles to assign to the session after successful authentication.
     */
    private final Set<String> roles;

    /**
     * Any additional properties to use within the session.
     */
    private final Map<String, String> properties;

    /**
     * Initialises a new instance.
     *
     * @param roles      the role names to be apply to the session
     * @param properties any additional properties to use within the session
     */
    public AuthenticationResultImpl(final Set<String> roles, final Map<String, String> properties) {
        // The given references are stored and returned by the getters. Equality and hashing read
        // them directly.
        this.roles = roles;
        this.properties = properties;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes keeps equals symmetric, because a subclass instance never equals
        // a plain instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final AuthenticationResultImpl other = (AuthenticationResultImpl) o;

        return roles.equals(other.roles) &&
            properties.equals(other.properties);
    }

    @Override
    public Map<String, String> getAdditionalProperties() {
        return properties;
    }

    @Override
    public final Set<String> getAdditionalRoles() {
        return roles;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(
            roles,
            properties);
    }

    @Override
    public String toString() {
        // Produces the simple class name, then the roles, one space, then the properties.
        return getClass().getSimpleName() +
            roles +
            " " +
            properties;
    }
}
