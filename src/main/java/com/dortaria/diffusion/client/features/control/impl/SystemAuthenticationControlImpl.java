/*
 * Reads the server's system authentication configuration and builds text scripts of authentication
 * commands. Reads go through the GET_SYSTEM_AUTHENTICATION service, either as a CompletableFuture
 * or through a callback. The plain-callback form reuses the context form by passing the callback
 * itself as context to a shared stateless adapter. Scripts are made by the nested immutable
 * builder: each method copies the current text, adds a newline if there is text, appends one
 * command and returns a new builder. Because of this, any earlier builder can be reused as a
 * branch point. The update service definition is handed to the superclass constructor.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.java7.Functions;

import java.util.Set;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link SystemAuthenticationControl}.
 *
 */
@Immutable
public final class SystemAuthenticationControlImpl extends SecurityStoreFeatureImpl
    implements SystemAuthenticationControl {

    /**
     * Shared by all instances because it holds no state: the context it receives is the caller's
     * ConfigurationCallback, so each reply or error is forwarded straight to that callback.
     */
    private static final ConfigurationContextCallback<ConfigurationCallback> GET_SYSTEM_AUTHENTICATION_CALLBACK_ADAPTER
        = new ConfigurationContextCallback<ConfigurationCallback>() {
            @Override
            public void onError(ConfigurationCallback context, ErrorReason errorReason) {
                context.onError(errorReason);
            }

            @Override
            public void onReply(
                ConfigurationCallback context, SystemAuthenticationConfiguration result) {

                context.onReply(result);
            }
        };

    /**
     * Obtained once in the constructor and used only by the future-returning read; the
     * context-callback read looks the service up again on each call.
     */
    private final ServiceReference<Void, SystemAuthenticationConfiguration> getSystemAuthentication;

    /**
     * Constructor.
     *
     * @param session the {@link Session} to create the feature against
     * @param internalSession the {@link InternalSession} to create the feature against
     */
    public SystemAuthenticationControlImpl(Session session, InternalSession internalSession) {
        // The update service definition goes to the superclass, while the read service is looked
        // up here from the same session's service locator.
        super(session, internalSession, CommonServices.UPDATE_SYSTEM_AUTHENTICATION);
        this.getSystemAuthentication = internalSession.getServiceLocator().obtainService(
            CommonServices.GET_SYSTEM_AUTHENTICATION);
    }

    @Override
    public CompletableFuture<SystemAuthenticationConfiguration> getSystemAuthentication() {
        // The request type is Void, so null is the only argument there is; thenApply gives the
        // caller a dependent future of the declared type that completes when the command's reply
        // or failure arrives.
        return getSystemAuthentication.sendCommand(null).thenApply(Functions.identity());
    }

    @Override
    public ScriptBuilder scriptBuilder() {
        // Each call starts a fresh, empty script, so scripts from separate calls never share text.
        return new ScriptBuilderImpl();
    }

    @Override
    public void getSystemAuthentication(ConfigurationCallback callback) {
        // Passing the callback as the context lets the shared adapter forward to it; checking it
        // here gives a clear null message instead of a failure inside the adapter.
        getSystemAuthentication(
            Objects.requireNonNull(callback, "callback is null"),
            GET_SYSTEM_AUTHENTICATION_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void getSystemAuthentication(
        final C context,
        final ConfigurationContextCallback<C> callback) {

        // Only the callback must be non-null; context may be null and is handed back untouched on
        // reply or error.
        Objects.requireNonNull(callback, "callback is null");
        // Looked up per call rather than read from the field, so this path does not use the
        // reference obtained in the constructor.
        final ServiceReference<Void, SystemAuthenticationConfiguration> getSystemAuthentication =
            internalSession().getServiceLocator().obtainService(CommonServices.GET_SYSTEM_AUTHENTICATION);
        getSystemAuthentication.sendCommand(null, new ReferenceCallback<SystemAuthenticationConfiguration>() {

            @Override
            public void onFailure(Throwable failure) {
                // Failures arrive as a Throwable and are converted so the callback receives an
                // ErrorReason rather than an exception.
                callback.onError(context, ErrorReasonException.localExceptionToErrorReason(failure));
            }

            @Override
            public void onResponse(SystemAuthenticationConfiguration value) {
                callback.onReply(context, value);
            }
        });
    }

    /**
     * Holds one command per line; every method returns a new builder with this one's script plus
     * its command and leaves this one unchanged, so chained calls build a single script.
     */
    @Immutable
    private static final class ScriptBuilderImpl implements ScriptBuilder {

        /**
         * Empty until the first command; maybeAppendNewLine depends on that to skip a leading
         * newline. Never changed once the builder is returned.
         */
        private final StringBuilder commands;

        /**
         * Starting with empty text makes the first command land without a leading newline.
         */
        ScriptBuilderImpl() {
            this(new StringBuilder(""));
        }

        private ScriptBuilderImpl(StringBuilder commands) {
            this.commands = commands;
        }

        /**
         * The roles follow the fixed prefix, and its trailing space is written even for an empty
         * set; on an empty builder the script becomes that prefix followed by whatever appendSet
         * writes.
         */
        @Override
        public ScriptBuilder allowAnonymousConnections(Set<String> rawRoles) {
            final Set<String> roles = Objects.requireNonNull(rawRoles, "roles is null");
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("allow anonymous connections ");
            appendSet(commands, roles);
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder denyAnonymousConnections() {
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("deny anonymous connections");
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder abstainAnonymousConnections() {
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("abstain anonymous connections");
            return new ScriptBuilderImpl(commands);
        }

        /**
         * Joins another builder's whole script as further lines: one line here plus a two-line
         * other gives three lines. An empty other still adds a newline when this builder has text,
         * so the script then ends in a newline. A null other throws NullPointerException at
         * other.script().
         */
        @Override
        public ScriptBuilder append(ScriptBuilder other) {
            final StringBuilder commands = maybeAppendNewLine();
            commands.append(other.script());
            return new ScriptBuilderImpl(commands);
        }

        /**
         * Unlike addPrincipal, the role set is always written after the quoted principal and a
         * space, even when the set is empty.
         */
        @Override
        public ScriptBuilder assignRoles(String principal, Set<String> rawRoles) {
            final String thePrincipal = Objects.requireNonNull(principal, "principal is null");
            final Set<String> roles = Objects.requireNonNull(rawRoles, "roles is null");
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("assign roles ").append(quoteAndEscape(thePrincipal)).append(' ');
            appendSet(commands, roles);
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder addPrincipal(
            String name,
            String password,
            Set<String> rawRoles) {

            final String theName = Objects.requireNonNull(name, "name is null");
            final String thePassword = Objects.requireNonNull(password, "password is null");
            final Set<String> roles = Objects.requireNonNull(rawRoles, "roles is null");

            final StringBuilder commands = maybeAppendNewLine();
            commands.append("add principal ").append(quoteAndEscape(theName)).append(' ')
                .append(quoteAndEscape(thePassword));

            // An empty role set is left off entirely, so the line ends right after the quoted
            // password with no trailing space.
            if (!roles.isEmpty()) {
                commands.append(' ');
                appendSet(commands, roles);
            }
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder addPrincipal(
            String name,
            String password,
            Set<String> roles,
            String lockingPrincipal) {

            // Checked before the other arguments, so a null lockingPrincipal is reported even when
            // name, password or roles are also null.
            final String theLockingPrincipal = Objects.requireNonNull(lockingPrincipal, "lockingPrincipal is null");
            // The cast holds because the three-argument overload returns a new ScriptBuilderImpl.
            // Its buffer is a fresh copy no caller has seen yet, so appending the locked-by clause
            // in place still leaves every returned builder unchanged.
            final ScriptBuilderImpl added = (ScriptBuilderImpl) addPrincipal(name, password, roles);
            added.commands.append(" locked by ").append(quoteAndEscape(theLockingPrincipal));

            return added;
        }

        @Override
        public ScriptBuilder removePrincipal(String principal) {
            final String thePrincipal = Objects.requireNonNull(principal, "principal is null");
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("remove principal ").append(quoteAndEscape(thePrincipal));
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder setPassword(String principal, String password) {
            final String thePrincipal = Objects.requireNonNull(principal, "principal is null");
            final String thePassword = Objects.requireNonNull(password, "password is null");
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("set password ").append(quoteAndEscape(thePrincipal)).append(' ')
                .append(quoteAndEscape(thePassword));
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder verifyPassword(String principal, String password) {
            final String thePrincipal = Objects.requireNonNull(principal, "principal is null");
            final String thePassword = Objects.requireNonNull(password, "password is null");
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("verify password ").append(quoteAndEscape(thePrincipal)).append(' ')
                .append(quoteAndEscape(thePassword));
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder trustClientProposedPropertyIn(
            String propertyName,
            Set<String> rawAllowedValues) {

            final String property = Objects.requireNonNull(propertyName, "propertyName is null");
            final Set<String> allowedValues = Objects.requireNonNull(rawAllowedValues, "allowedValues is null");
            // An empty set is rejected with IllegalArgumentException before any text is built.
            if (allowedValues.isEmpty()) {
                throw new IllegalArgumentException("No allowed values provided");
            }

            final StringBuilder commands = maybeAppendNewLine();
            commands.append("trust client proposed property ").append(quoteAndEscape(property))
                .append(" if value in ");
            appendSet(commands, allowedValues);
            return new ScriptBuilderImpl(commands);
        }

        /**
         * The regex is quoted and escaped like any other value; it is neither compiled nor checked
         * here.
         */
        @Override
        public ScriptBuilder trustClientProposedPropertyMatches(String propertyName, String regex) {
            final String property = Objects.requireNonNull(propertyName, "propertyName is null");
            final String theRegex = Objects.requireNonNull(regex, "regex is null");
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("trust client proposed property ").append(quoteAndEscape(property))
                .append(" if value matches ").append(quoteAndEscape(theRegex));
            return new ScriptBuilderImpl(commands);
        }

        @Override
        public ScriptBuilder ignoreClientProposedProperty(String propertyName) {
            final String property = Objects.requireNonNull(propertyName, "propertyName is null");
            final StringBuilder commands = maybeAppendNewLine();
            commands.append("ignore client proposed property ").append(quoteAndEscape(property));
            return new ScriptBuilderImpl(commands);
        }

        /**
         * Commands are joined by single newlines with none at the start; for example, deny
         * followed by abstain gives two lines separated by one newline.
         */
        @Override
        public String script() {
            return commands.toString();
        }

        @Override
        public String toString() {
            // Shows the class simple name and the current text in brackets, for example
            // ScriptBuilderImpl [deny anonymous connections].
            return SystemAuthenticationControlImpl.ScriptBuilderImpl.class.getSimpleName()
                + " [" + commands + "]";
        }

        /**
         * A copy of this builder's text, with a newline appended if there is any text.
         */
        private StringBuilder maybeAppendNewLine() {
            // Copying first leaves this builder's buffer untouched, which is what keeps every
            // builder immutable and reusable. Text "x" becomes x plus a newline, while empty text
            // stays empty.
            final StringBuilder commands = new StringBuilder(this.commands);
            if (commands.length() > 0) {
                commands.append('\n');
            }
            return commands;
        }
    }
}
