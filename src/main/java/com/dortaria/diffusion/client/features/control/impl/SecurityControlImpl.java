/*
 * Gives a session read access to the server's security configuration and a builder for security
 * command scripts. Reads go through the GET_SECURITY service reference, in either a
 * future-returning or a callback form. Applying scripts uses the UPDATE_SECURITY service wired
 * into the superclass. The callback form without a context is adapted onto the context form by a
 * shared stateless adapter. ScriptBuilderImpl only assembles script text. Nothing is sent until
 * the caller passes that text to updateStore.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.types.GlobalPermission;
import com.dortaria.diffusion.client.types.PathPermission;
import com.dortaria.diffusion.client.types.Permission;
import com.dortaria.diffusion.client.types.TopicPermission;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.java7.Functions;

import java.util.Set;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.NotThreadSafe;

/**
 * The implementation of {@link SecurityControl}.
 *
 *
 */
@Immutable
public final class SecurityControlImpl extends SecurityStoreFeatureImpl implements SecurityControl {
    /**
     * Adapts a {@link ConfigurationCallback} instance for a {@link ConfigurationContextCallback}.
     */
    private static final ConfigurationContextCallback<ConfigurationCallback> GET_SECURITY_CALLBACK_ADAPTER =
            new ConfigurationContextCallback<ConfigurationCallback>() {

        // The context argument is the caller's ConfigurationCallback itself, so each event is
        // forwarded directly to it.
        @Override
        public void onError(ConfigurationCallback context, ErrorReason reason) {
            context.onError(reason);
        }

        @Override
        public void onReply(ConfigurationCallback context, SecurityConfiguration result) {
            context.onReply(result);
        }
    };

    /**
     * The service reference used to issue <i>GET_SECURITY</i> commands.
     */
    private final ServiceReference<Void, SecurityConfiguration> getSecurity;

    /**
     * Constructor.
     *
     * @param session
     *            the @{link Session} context.
     * @param internalSession
     *            the internal session, used to acquire service locator.
     */
    public SecurityControlImpl(final Session session, final InternalSession internalSession) {
        // The superclass obtains the update service from this definition, so updateStore on this
        // feature sends UPDATE_SECURITY commands.
        super(session, internalSession, CommonServices.UPDATE_SECURITY);

        // Obtained once at construction and reused for every getSecurity call.
        getSecurity = internalSession.getServiceLocator().obtainService(
                CommonServices.GET_SECURITY);
    }

    @Override
    public CompletableFuture<SecurityConfiguration> getSecurity() {
        // The request type is Void, so null is the only possible argument. The reply configuration
        // is passed through unchanged by the identity function.
        return getSecurity.sendCommand(null)
                .thenApply(Functions.identity());
    }

    @Override
    public ScriptBuilder scriptBuilder() {
        return new ScriptBuilderImpl();
    }

    @Override
    public void getSecurity(ConfigurationCallback callback) {
        // Checked here so that a null callback fails before it is used as the context below.
        Objects.requireNonNull(callback, "callback is null");
        // The callback becomes the context, and the static adapter forwards onError and onReply
        // back to it. This lets one code path serve both callback styles.
        getSecurity(callback, GET_SECURITY_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void getSecurity(final C context, final ConfigurationContextCallback<C> callback) {
        // Only the callback is checked. The context is passed back as given and may be null.
        Objects.requireNonNull(callback, "callback is null");

        getSecurity.sendCommand(null, new ReferenceCallback<SecurityConfiguration>() {
            @Override
            public void onFailure(Throwable e) {
                // Local exceptions, such as a failed send or a broken session, are converted to an
                // ErrorReason so the callback sees one error type.
                callback.onError(context, ErrorReasonException.localExceptionToErrorReason(e));
            }

            @Override
            public void onResponse(SecurityConfiguration result) {
                callback.onReply(context, result);
            }
        });
    }

    /**
     * Accumulates script commands, one per line, in a single StringBuilder. Every mutator returns
     * this so that calls can be chained.
     */
    @NotThreadSafe
    private static final class ScriptBuilderImpl implements ScriptBuilder {

        private final StringBuilder commands;

        ScriptBuilderImpl() {
            // Starts empty. maybeAppendNewLine relies on length zero to mean that no command has
            // been written yet.
            commands = new StringBuilder("");
        }

        /**
         * Shared by the path and topic variants. Set<? extends Permission> accepts both permission
         * sets, and each produces the same line, for example set 'r' default path permissions
         * [..].
         */
        private ScriptBuilder internalSetDefaultPathPermissions(String role, Set<? extends Permission> permissions) {
            final String roleNonNull = Objects.requireNonNull(role, "role is null");
            final Set<? extends Permission> permissionsNonNull = Objects.requireNonNull(permissions, "permissions is null");

            // Called before each command so that commands are separated by newlines, with none
            // before the first or after the last.
            maybeAppendNewLine();
            commands.append("set ").append(quoteAndEscape(roleNonNull)).append(" default path permissions ");
            appendPermissions(commands, permissionsNonNull);

            return this;
        }

        private ScriptBuilder internalSetPathPermissions(
                String role,
                String path,
                Set<? extends Permission> permissions) {

            final String roleNonNull = Objects.requireNonNull(role, "role is null");
            final String pathNonNull = Objects.requireNonNull(path, "path is null");
            final Set<? extends Permission> permissionsNonNull = Objects.requireNonNull(permissions, "permissions is null");

            // Produces, for example, set 'r' path 'a/b' permissions [..], with role and path
            // quoted and escaped.
            maybeAppendNewLine();
            commands.append("set ").append(quoteAndEscape(roleNonNull)).append(" path ").
                append(quoteAndEscape(pathNonNull)).append(" permissions ");
            appendPermissions(commands, permissionsNonNull);

            return this;
        }

        /**
         * Example: isolatePath("a") then deisolatePath("b") gives "isolate path 'a'\ndeisolate
         * path 'b'". The first call adds no newline because length is 0.
         */
        private void maybeAppendNewLine() {
            if (commands.length() > 0) {
                commands.append('\n');
            }
        }

        @Override
        public ScriptBuilder append(ScriptBuilder script) {
            // The other builder's text is inserted verbatim, after a separator if this script
            // already has content. It is not quoted or re-validated.
            maybeAppendNewLine();
            commands.append(script.script());
            return this;
        }

        @Override
        public ScriptBuilder deisolatePath(String path) {
            final String pathNonNull = Objects.requireNonNull(path, "path is null");

            maybeAppendNewLine();
            commands.append("deisolate path ").append(quoteAndEscape(pathNonNull));

            return this;
        }

        @Override
        public ScriptBuilder isolatePath(String path) {
            final String pathNonNull = Objects.requireNonNull(path, "path is null");

            maybeAppendNewLine();
            commands.append("isolate path ").append(quoteAndEscape(pathNonNull));

            return this;
        }

        @Override
        public ScriptBuilder removePathPermissions(String role, String path) {
            final String roleNonNull = Objects.requireNonNull(role, "role is null");
            final String pathNonNull = Objects.requireNonNull(path, "path is null");

            maybeAppendNewLine();
            commands.append("remove ").append(quoteAndEscape(roleNonNull)).append(" permissions for path ").
                append(quoteAndEscape(pathNonNull));

            return this;
        }

        @Override
        public ScriptBuilder removeTopicPermissions(String role, String path) {
            // Topic permissions are written in the same path syntax, so this delegates and
            // produces an identical line.
            return removePathPermissions(role, path);
        }

        @Override
        public String script() {
            return commands.toString();
        }

        @Override
        public ScriptBuilder setDefaultPathPermissions(String role, Set<PathPermission> permissions) {
            return internalSetDefaultPathPermissions(role, permissions);
        }

        @Override
        public ScriptBuilder setDefaultTopicPermissions(String role, Set<TopicPermission> permissions) {
            // Topic permission defaults use the same default path permissions command text as
            // setDefaultPathPermissions.
            return internalSetDefaultPathPermissions(role, permissions);
        }

        @Override
        public ScriptBuilder setGlobalPermissions(String role, Set<GlobalPermission> permissions) {
            final String roleNonNull = Objects.requireNonNull(role, "role is null");
            final Set<GlobalPermission> permissionsNonNull = Objects.requireNonNull(permissions, "permissions is null");

            maybeAppendNewLine();
            // Global permissions have no path part, for example set 'r' permissions [A B], with
            // each element written by its toString.
            commands.append("set ").append(quoteAndEscape(roleNonNull)).append(" permissions ");
            appendPermissions(commands, permissionsNonNull);

            return this;
        }

        @Override
        public ScriptBuilder setPathPermissions(String role, String path, Set<PathPermission> permissions) {
            return internalSetPathPermissions(role, path, permissions);
        }

        @Override
        public ScriptBuilder setRoleIncludes(String role, Set<String> includedRoles) {
            final String roleNonNull = Objects.requireNonNull(role, "role is null");
            final Set<String> includedRolesNonNull = Objects.requireNonNull(includedRoles, "includedRoles is null");

            maybeAppendNewLine();
            // Example: role "a" with includes {"b","c"} gives set 'a' includes ['b' 'c']. The
            // order follows the set's iteration order.
            commands.append("set ").append(quoteAndEscape(roleNonNull)).append(" includes ");
            appendSet(commands, includedRolesNonNull);

            return this;
        }

        @Override
        public ScriptBuilder setRoleLockedByPrincipal(String role, String lockingPrincipal) {
            final String roleNonNull = Objects.requireNonNull(role, "role is null");
            final String lockingPrincipalNonNull = Objects.requireNonNull(lockingPrincipal, "lockingPrincipal is null");

            maybeAppendNewLine();
            // Unlike the other role commands, this line begins with "set role" before the quoted
            // role name.
            commands.append("set role ").append(quoteAndEscape(roleNonNull)).append(" locked by principal ").
                append(quoteAndEscape(lockingPrincipalNonNull));

            return this;
        }

        @Override
        public ScriptBuilder setRolesForAnonymousSessions(Set<String> roles) {
            final Set<String> rolesNonNull = Objects.requireNonNull(roles, "roles is null");

            maybeAppendNewLine();
            // The roles list is appended as a bracketed, space-separated list of quoted names. An
            // empty set gives [].
            commands.append("set roles for anonymous sessions ");
            appendSet(commands, rolesNonNull);

            return this;
        }

        @Override
        public ScriptBuilder setRolesForNamedSessions(Set<String> roles) {
            final Set<String> rolesNonNull = Objects.requireNonNull(roles, "roles is null");

            maybeAppendNewLine();
            commands.append("set roles for named sessions ");
            appendSet(commands, rolesNonNull);

            return this;
        }

        @Override
        public ScriptBuilder setTopicPermissions(String role, String topic, Set<TopicPermission> permissions) {
            // The topic argument is written as a path, so this line is identical to the one
            // setPathPermissions produces.
            return internalSetPathPermissions(role, topic, permissions);
        }

        @Override
        public String toString() {
            // Shows the class name and the script built so far, including any embedded newlines.
            return getClass().getSimpleName() + " [" + commands + "]";
        }
    }
}
