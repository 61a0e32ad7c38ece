package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SystemPrincipal;
import com.dortaria.diffusion.collections.ImmutableSet;

import java.util.Set;

import java8.util.Objects;
import java8.util.Optional;

import net.jcip.annotations.Immutable;

/**
 * Implementation of a {@link SystemPrincipal}.
 *
 */
@Immutable
public final class SystemPrincipalImpl implements SystemPrincipal {

    private final String name;
    private final Set<String> roles;
    /**
     * May be null: the two-argument constructor passes null when the record is not locked.
     */
    private final String lockingPrincipal;

    /**
     * Constructor.
     *
     * @param name the name of the principal
     * @param roles the roles assigned to the principal
     */
    public SystemPrincipalImpl(String name, Set<String> roles) {
        this(name, roles, null);
    }

    /**
     * Constructor.
     *
     * @param name the name of the principal
     * @param roles the roles assigned to the principal
     * @param lockingPrincipal optional name of principal that this {@link SystemPrincipal} record is locked
     * by
     */
    public SystemPrincipalImpl(String name, Set<String> roles, String lockingPrincipal) {
        this.name = name;
        // The roles are copied into an immutable set, so later changes to the caller's set do not
        // show here.
        this.roles = ImmutableSet.from(roles);
        this.lockingPrincipal = lockingPrincipal;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        // An exact class match keeps equals symmetric.
        if ((otherObject != null) && (SystemPrincipalImpl.class == otherObject.getClass())) {
            SystemPrincipalImpl other = (SystemPrincipalImpl) otherObject;

            // The name is dereferenced, so it must be non-null for equals. Only lockingPrincipal
            // is allowed to be null.
            return  name.equals(other.name) &&
                roles.equals(other.roles) &&
                Objects.equals(lockingPrincipal, other.lockingPrincipal);
        }
        return false;
    }

    @Override
    public Set<String> getAssignedRoles() {
        return roles;
    }

    @Override
    public Optional<String> getLockingPrincipal() {
        return Optional.ofNullable(lockingPrincipal);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, roles, lockingPrincipal);
    }

    @Override
    public String toString() {
        // String.format prints a null locking principal as "null".
        return String.format(
            "%s[name=%s, roles=%s, lockingPrincipal=%s]",
            SystemPrincipalImpl.class.getSimpleName(),
            name,
            roles,
            lockingPrincipal);
    }

}
