/*
 * Holds one security role as six fields: a name, global permissions, default path permissions, a
 * map from path to path permissions, included role names and an optional locking principal. The
 * topic permission getters build their results on each call by converting path permissions one at
 * a time. UNKNOWN_PATH_PERMISSION and EXPOSE_BRANCH both become UNKNOWN_TOPIC_PERMISSION. The sets
 * are stored as they are passed in, and only the path map is wrapped as unmodifiable. equals and
 * hashCode both use all six fields.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.client.types.GlobalPermission;
import com.dortaria.diffusion.client.types.PathPermission;
import com.dortaria.diffusion.client.types.TopicPermission;
import com.dortaria.diffusion.java7.Streams;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.Collectors;

import net.jcip.annotations.Immutable;

/**
 * {@link SecurityControl.Role}.
 *
 */
@Immutable
public final class RoleImpl implements SecurityControl.Role {

    /**
     * The name of the role.
     */
    private final String theName;

    /**
     * The global permissions for the role.
     */
    private final Set<GlobalPermission> theGlobalPermissions;

    /**
     * The default path permissions for the role.
     */
    private final Set<PathPermission> theDefaultPathPermissions;

    /**
     * The path permissions for the role.
     */
    private final Map<String, java.util.Set<PathPermission>> thePathPermissions;

    /**
     * The included roles.
     */
    private final Set<String> theIncludedRoles;

    /**
     * Principal that is locking this role (optional).
     */
    private final String lockingPrincipal;

    /**
     * Constructor.
     *
     * @param name The name.
     * @param globalPermissions The global permission.
     * @param topicPermissions The default topic permissions.
     * @param pathPermissions The path permissions, must be immutable.
     * @param includedRoles The included roles.
     * @param lockingPrincipal Optional locking principal.
     */
    public RoleImpl(String name, Set<GlobalPermission> globalPermissions,
        Set<PathPermission> topicPermissions,
        Map<String,? extends Set<PathPermission>> pathPermissions,
        Set<String> includedRoles,
        String lockingPrincipal) {
        // Only the name is checked here, and a null name throws NullPointerException. equals calls
        // equals on every field except lockingPrincipal, so those fields must also be non-null to
        // compare roles.
        this.theName = Objects.requireNonNull(name);
        this.theGlobalPermissions = globalPermissions;
        this.theDefaultPathPermissions = topicPermissions;
        // The wrapper blocks changes made through getPathPermissions, but it still reflects later
        // changes to the caller's map. The inner sets are not wrapped.
        this.thePathPermissions = Collections.unmodifiableMap(pathPermissions);
        this.theIncludedRoles = includedRoles;
        this.lockingPrincipal = lockingPrincipal;
    }

    /**
     * Convert from {@link PathPermission} to {@link TopicPermission}.
     *
     * @param permission The permission to convert
     * @return The permission
     */
    private static TopicPermission toTopicPermission(PathPermission permission) {
        // Every other constant is matched by name, so each PathPermission besides these two needs
        // a TopicPermission of the same name, or valueOf throws IllegalArgumentException. For
        // example, READ_TOPIC maps to TopicPermission.READ_TOPIC.
        return permission == PathPermission.UNKNOWN_PATH_PERMISSION
                || permission == PathPermission.EXPOSE_BRANCH
                ? TopicPermission.UNKNOWN_TOPIC_PERMISSION
                : TopicPermission.valueOf(permission.name());
    }

    /**
     * Convert from {@link PathPermission}s to {@link TopicPermission}s.
     *
     * @param permissions The permissions to convert
     * @return The permissions
     */
    public static Set<TopicPermission> toTopicPermissions(Set<PathPermission> permissions) {
        // Collecting into an EnumSet merges values that map to the same constant. For example,
        // {READ_TOPIC, UNKNOWN_PATH_PERMISSION, EXPOSE_BRANCH} gives the two elements {READ_TOPIC,
        // UNKNOWN_TOPIC_PERMISSION}.
        return Collections.unmodifiableSet(
            Streams.stream(permissions)
                .map(RoleImpl::toTopicPermission)
                .collect(Collectors.toCollection(() -> EnumSet.noneOf(TopicPermission.class)))
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing runtime classes means only another RoleImpl can be equal, even if some other
        // Role has the same values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RoleImpl other = (RoleImpl) obj;
        // Only lockingPrincipal uses the null-safe Objects.equals, because it is the one field
        // allowed to be null.
        if (!theName.equals(other.theName)
            || !theGlobalPermissions.equals(other.theGlobalPermissions)
            || !theDefaultPathPermissions.equals(other.theDefaultPathPermissions)
            || !thePathPermissions.equals(other.thePathPermissions)
            || !theIncludedRoles.equals(other.theIncludedRoles)
            || !Objects.equals(lockingPrincipal, other.lockingPrincipal)) {
            return false;
        }
        return true;
    }

    @Override
    public Set<PathPermission> getDefaultPathPermissions() {
        return theDefaultPathPermissions;
    }

    @Override
    public Set<TopicPermission> getDefaultTopicPermissions() {
        // A new converted set is built on each call rather than cached.
        return toTopicPermissions(theDefaultPathPermissions);
    }

    @Override
    public Set<GlobalPermission> getGlobalPermissions() {
        return theGlobalPermissions;
    }

    @Override
    public Set<String> getIncludedRoles() {
        return theIncludedRoles;
    }

    @Override
    public Optional<String> getLockingPrincipal() {
        // A null locking principal, meaning the role is not locked, becomes an empty Optional.
        return Optional.ofNullable(lockingPrincipal);
    }

    @Override
    public String getName() {
        return theName;
    }

    @Override
    public Map<String, java.util.Set<PathPermission>> getPathPermissions() {
        return thePathPermissions;
    }

    @Override
    public Map<String, Set<TopicPermission>> getTopicPermissions() {
        // Each path keeps its key and has its permission set converted with toTopicPermissions.
        // Keys come from an existing map, so toMap never sees a duplicate key.
        return Collections.unmodifiableMap(
            Streams.stream(thePathPermissions.entrySet())
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> toTopicPermissions(entry.getValue())))
        );
    }

    @Override
    public int hashCode() {
        // This hashes the same six fields that equals compares, so equal roles get equal hashes.
        // Objects.hash accepts the possibly null locking principal.
        return Objects.hash(
            theName,
            theGlobalPermissions,
            theDefaultPathPermissions,
            thePathPermissions,
            theIncludedRoles,
            lockingPrincipal);
    }

    @Override
    public String toString() {
        return "Name="
            + theName
            + ", Global Permissions="
            + theGlobalPermissions
            + ", Default Path Permissions="
            + theDefaultPathPermissions
            + ", Path Permissions="
            + thePathPermissions
            + ", Included Roles="
            + theIncludedRoles
            + ", Locking Principal="
            + lockingPrincipal;
    }
}
