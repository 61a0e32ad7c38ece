/*
 * Holds the global permissions of a role as a value object. Its equality, hash code and text form
 * all come from the wrapped set.
 */
package com.dortaria.diffusion.command.commands.security;

import com.dortaria.diffusion.client.types.GlobalPermission;

import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Global permissions for a role.
 */
@Immutable
public final class GlobalPermissionsSet {
    private final Set<GlobalPermission> permissions;

    /**
     * Constructor.
     *
     * @param permissions the global permissions of the role
     */
    public GlobalPermissionsSet(Set<GlobalPermission> permissions) {
        // Keeps the given set as it is, without copying, and the getter returns this same
        // instance. The set must be non-null, because equals and hashCode call methods on it.
        this.permissions = permissions;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || GlobalPermissionsSet.class != o.getClass()) {
            return false;
        }

        GlobalPermissionsSet that = (GlobalPermissionsSet) o;
        // Uses Set equality, so two holders match when their sets contain the same permissions,
        // whatever set implementations they use.
        return permissions.equals(that.getPermissions());
    }

    /**
     * @return the permissions
     */
    public Set<GlobalPermission> getPermissions() {
        return permissions;
    }

    @Override
    public int hashCode() {
        return permissions.hashCode();
    }

    @Override
    public String toString() {
        return GlobalPermissionsSet.class.getSimpleName() + ": " + permissions;
    }
}
