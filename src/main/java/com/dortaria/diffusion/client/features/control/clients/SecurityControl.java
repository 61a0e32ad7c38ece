/*
 * Declares the client's access to the server's security store: reading its roles and permissions,
 * and changing them with a script. Each read comes in three forms: a future, a callback, or a
 * callback that also receives a context chosen by the caller. Changes go through updateStore,
 * which is inherited from SecurityStoreFeature and takes a string. To make that string, a caller
 * chains ScriptBuilder calls and then calls script().
 */
package com.dortaria.diffusion.client.features.control.clients;

import com.dortaria.diffusion.client.callbacks.Callback;
import com.dortaria.diffusion.client.callbacks.ContextCallback;
import com.dortaria.diffusion.client.types.GlobalPermission;
import com.dortaria.diffusion.client.types.PathPermission;
import com.dortaria.diffusion.client.types.TopicPermission;

import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;

/**
 * Read and change the roles and permissions of the server's security store.
 */
public interface SecurityControl extends SecurityStoreFeature {

    /**
     * The future form of the read; the callback forms below deliver the same configuration through
     * onReply.
     */
    CompletableFuture<SecurityConfiguration> getSecurity();

    void getSecurity(ConfigurationCallback callback);

    <C> void getSecurity(C context, ConfigurationContextCallback<C> callback);

    /**
     * @return a builder of scripts for {@link #updateStore(String)}
     */
    ScriptBuilder scriptBuilder();

    /**
     * The roles and permissions of the security store.
     */
    interface SecurityConfiguration {

        Set<String> getRolesForAnonymousSessions();

        Set<String> getRolesForNamedSessions();

        List<Role> getRoles();

        Set<String> getIsolatedPaths();
    }

    /**
     * A role and its permissions.
     */
    interface Role {

        String getName();

        Set<GlobalPermission> getGlobalPermissions();

        Set<PathPermission> getDefaultPathPermissions();

        Set<TopicPermission> getDefaultTopicPermissions();

        Map<String, Set<PathPermission>> getPathPermissions();

        Map<String, Set<TopicPermission>> getTopicPermissions();

        Set<String> getIncludedRoles();

        /**
         * Empty when the role has no locking principal; setRoleLockedByPrincipal in the builder is
         * the script command that names one.
         */
        Optional<String> getLockingPrincipal();
    }

    /**
     * Builds security store scripts; each method returns a builder with a command added.
     */
    interface ScriptBuilder {

        ScriptBuilder setRolesForAnonymousSessions(Set<String> roles);

        ScriptBuilder setRolesForNamedSessions(Set<String> roles);

        ScriptBuilder setGlobalPermissions(String role, Set<GlobalPermission> permissions);

        ScriptBuilder setDefaultPathPermissions(String role, Set<PathPermission> permissions);

        ScriptBuilder setDefaultTopicPermissions(String role, Set<TopicPermission> permissions);

        /**
         * Sets the permissions for one path of one role. The per-role defaults have their own
         * commands above.
         */
        ScriptBuilder setPathPermissions(String role, String path, Set<PathPermission> permissions);

        ScriptBuilder setTopicPermissions(String role, String path, Set<TopicPermission> permissions);

        /**
         * Takes only the role and path, unlike setPathPermissions, because it removes that path's
         * entry instead of setting it.
         */
        ScriptBuilder removePathPermissions(String role, String path);

        ScriptBuilder removeTopicPermissions(String role, String path);

        ScriptBuilder setRoleIncludes(String role, Set<String> includedRoles);

        ScriptBuilder setRoleLockedByPrincipal(String role, String lockingPrincipal);

        ScriptBuilder isolatePath(String path);

        ScriptBuilder deisolatePath(String path);

        /**
         * Combines another builder's commands with this one's, so a script can be assembled from
         * separately built parts.
         */
        ScriptBuilder append(ScriptBuilder other);

        /**
         * Call last; the returned text is what updateStore takes.
         */
        String script();
    }

    /**
     * Receives the security configuration.
     */
    interface ConfigurationCallback extends Callback {

        void onReply(SecurityConfiguration configuration);
    }

    /**
     * Receives the security configuration, with a context.
     *
     * @param <C> the context type
     */
    interface ConfigurationContextCallback<C> extends ContextCallback<C> {

        /**
         * The context passed to getSecurity comes back here along with the configuration.
         */
        void onReply(C context, SecurityConfiguration configuration);
    }
}
