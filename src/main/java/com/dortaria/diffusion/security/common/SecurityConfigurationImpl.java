/*
 * Holds a security configuration as a value: role names for anonymous sessions, role names for
 * named sessions, the list of role definitions and a set of isolated paths. The constructor turns
 * each argument into an immutable collection, copying the role list into its own unmodifiable
 * list. The getters return those stored collections. equals, hashCode and toString all use the
 * same four fields, so two configurations with equal contents compare equal and hash alike.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl.Role;
import com.dortaria.diffusion.client.features.control.clients.SecurityControl.SecurityConfiguration;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.collections.ImmutableSortedSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Implementation of the {@link SecurityConfiguration}.
 *
 */
@Immutable
public final class SecurityConfigurationImpl implements SecurityConfiguration {

    private final Set<String> rolesForAnonymousSessions;
    private final Set<String> rolesForNamedSessions;

    private final List<Role> roles;
    private final Set<String> isolatedPaths;

    /**
     * Constructor.
     *
     * @param rolesForAnonymousSessions the roles for anonymous sessions
     * @param rolesForNamedSessions the roles for named sessions
     * @param roles the roles
     * @param isolatedPaths the isolated paths
     */
    public SecurityConfigurationImpl(Set<String> rolesForAnonymousSessions,
        Set<String> rolesForNamedSessions, List<Role> roles, Set<String> isolatedPaths) {
        this.rolesForAnonymousSessions = ImmutableSet.from(rolesForAnonymousSessions);
        // Named-session roles are kept in a sorted set while the other two sets are not, so
        // toString may list these names in a different order from the input.
        this.rolesForNamedSessions = ImmutableSortedSet.from(rolesForNamedSessions);
        // A null role list fails here with NullPointerException at construction. The ArrayList
        // copy means later changes to the caller's list do not show through getRoles.
        this.roles = Collections.unmodifiableList(new ArrayList<Role>(Objects.requireNonNull(roles)));
        this.isolatedPaths = ImmutableSet.from(isolatedPaths);
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        // The class is final, so instanceof works like an exact class check; a null argument falls
        // through to false.
        if (!(otherObject instanceof SecurityConfigurationImpl)) {
            return false;
        }
        SecurityConfigurationImpl other = (SecurityConfigurationImpl) otherObject;

        return rolesForAnonymousSessions.equals(other.rolesForAnonymousSessions) &&
               rolesForNamedSessions.equals(other.rolesForNamedSessions) &&
               roles.equals(other.roles) &&
               isolatedPaths.equals(other.isolatedPaths);
    }

    @Override
    public Set<String> getIsolatedPaths() {
        // Each getter hands back the collection stored at construction rather than a new copy on
        // each call.
        return isolatedPaths;
    }

    @Override
    public List<Role> getRoles() {
        return roles;
    }

    @Override
    public Set<String> getRolesForAnonymousSessions() {
        return rolesForAnonymousSessions;
    }

    @Override
    public Set<String> getRolesForNamedSessions() {
        return rolesForNamedSessions;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal configurations always produce
        // equal hash codes.
        return Objects.hash(rolesForAnonymousSessions, rolesForNamedSessions, roles, isolatedPaths);
    }

    @Override
    public String toString() {
        return "Roles for " + "Anonymous Sessions=" + rolesForAnonymousSessions + ", Roles for Named Sessions="
            + rolesForNamedSessions + ", " + "Roles=" + roles + ", Isolated paths=" + isolatedPaths;
    }

}
