/*
 * Holds the path permissions of a role as a value object. Its equality, hash code and text form
 * all come from the wrapped set.
 */
package com.dortaria.diffusion.command.commands.security;

import com.dortaria.diffusion.client.types.PathPermission;

import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Path permissions for a role.
 */
@Immutable
public final class PathPermissionsSet {
    private final Set<PathPermission> permissions;

    /**
     * Constructor.
     *
     * @param permissions the path permissions of the role
     */
    public PathPermissionsSet(Set<PathPermission> permissions) {
        // Stores the caller's set directly rather than a copy, and the getter hands back that same
        // instance. A null set would make equals and hashCode throw.
        this.permissions = permissions;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || PathPermissionsSet.class != o.getClass()) {
            return false;
        }

        PathPermissionsSet that = (PathPermissionsSet) o;
        // Set equality compares members only, so the same permissions held in different set
        // implementations still match.
        return permissions.equals(that.getPermissions());
    }

    /**
     * @return the permissions
     */
    public Set<PathPermission> getPermissions() {
        return permissions;
    }

    @Override
    public int hashCode() {
        return permissions.hashCode();
    }

    @Override
    public String toString() {
        return PathPermissionsSet.class.getSimpleName() + ": " + permissions;
    }
}
