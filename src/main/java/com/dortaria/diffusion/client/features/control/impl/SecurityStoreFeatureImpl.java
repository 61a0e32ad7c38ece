/*
 * Base for security store features. It sends command scripts to a server store and reports whether
 * they were accepted. The subclass chooses the store by passing a service definition, from which
 * one update service reference is obtained at construction. Static helpers format permission sets,
 * string sets and quoted values so that subclasses can build script text in the server's syntax.
 * updateStore comes in a future-returning form and two callback forms. A non-empty error report
 * list in the reply is treated as rejection.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.ScriptException;
import com.dortaria.diffusion.client.features.control.clients.SecurityStoreFeature;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.client.types.Permission;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScript;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.types.ErrorReportList;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

/**
 * The implementation of {@link SecurityStoreFeature}.
 *
 *
 */
abstract class SecurityStoreFeatureImpl extends AbstractFeature implements SecurityStoreFeature {
    /**
     * Adapts a {@link UpdateStoreCallback} instance for a {@link UpdateStoreContextCallback}.
     */
    private static final UpdateStoreContextCallback<UpdateStoreCallback> UPDATE_STORE_CALLBACK_ADAPTER =
            new UpdateStoreContextCallback<UpdateStoreCallback>() {

        // The context is the caller's UpdateStoreCallback, and each event is forwarded to it
        // unchanged.
        @Override
        public void onError(UpdateStoreCallback context, ErrorReason errorReason) {
            context.onError(errorReason);
        }

        @Override
        public void onRejected(UpdateStoreCallback context, Collection<ErrorReport> errorReports) {
            context.onRejected(errorReports);
        }

        @Override
        public void onSuccess(UpdateStoreCallback context) {
            context.onSuccess();
        }
    };

    /**
     * A single backslash.
     */
    private static final char BACKSLASH = '\\';

    /**
     * A single quote.
     */
    private static final char SINGLE_QUOTE = '\'';

    /**
     * A space.
     */
    private static final char SPACE = ' ';

    /**
     * The service reference used to issue command scripts.
     */
    private final ServiceReference<SecurityCommandScript, ErrorReportList> updateStore;

    /**
     * Constructor.
     *
     * @param session
     *            the @{link Session} context.
     * @param internalSession
     *            the internal session, used to acquire service locator.
     * @param serviceDefinition the service definition for this feature.
     */
    SecurityStoreFeatureImpl(final Session session, final InternalSession internalSession,
            ServiceDefinition<SecurityCommandScript, ErrorReportList> serviceDefinition) {

        // Must run first, since the service locator is taken from the internal session passed on
        // here.
        super(session, internalSession);
        updateStore = internalSession.getServiceLocator().obtainService(serviceDefinition);
    }

    /**
     * Appends a set of permissions to the string builder.
     *
     * @param commands the string builder to append to.
     * @param permissions the set of permissions to append.
     */
    protected static void appendPermissions(StringBuilder commands, Set<? extends Permission> permissions) {
        // Example: a set of two permissions gives [P1 P2], using each permission's toString. An
        // empty set gives [].
        commands.append('[');
        boolean first = true;

        // The first flag adds a single space between elements only, with no leading or trailing
        // space.
        for (Permission permission: permissions) {
            if (first) {
                first = false;
            } else {
                commands.append(SPACE);
            }

            commands.append(permission.toString());
        }

        commands.append(']');
    }

    /**
     * Appends a set of quoted strings to the string builder.
     *
     * @param commands the string builder to append to.
     * @param strings the set of strings to quote and append.
     */
    protected static void appendSet(StringBuilder commands, Set<String> strings) {
        commands.append('[');
        boolean first = true;

        // Works like appendPermissions, except that each string is quoted and escaped, for example
        // {"x","y"} gives ['x' 'y'].
        for (String role: strings) {
            if (first) {
                first = false;
            } else {
                commands.append(SPACE);
            }

            commands.append(quoteAndEscape(role));
        }

        commands.append(']');
    }

    /**
     * Quote and escape a string.
     * @param in The input string.
     * @return The quoted string.
     */
    protected static String quoteAndEscape(String in) {
        // The capacity of about 110% of the input leaves room for the quotes and a few escapes.
        // The builder still grows if more are needed.
        StringBuilder out = new StringBuilder((int) (in.length() * 1.1));
        out.append(SINGLE_QUOTE);

        // Fast path: input with neither a quote nor a backslash is copied in one append.
        if ((in.indexOf(SINGLE_QUOTE) < 0) && (in.indexOf(BACKSLASH) < 0)) {
            out.append(in);
        } else {
            for (int i = 0; i < in.length(); i++) {
                char c = in.charAt(i);

                // Each quote or backslash gets a backslash before it. For example, it's becomes
                // 'it\'s' and a\b becomes 'a\\b'.
                if ((c == SINGLE_QUOTE) || (c == BACKSLASH)) {
                    out.append(BACKSLASH);
                }

                out.append(c);
            }
        }

        out.append(SINGLE_QUOTE);
        return out.toString();
    }

    @Override
    public CompletableFuture<?> updateStore(String commandScript) {
        // An empty script is still sent here. The reply's error list decides the outcome.
        return updateStore.sendCommand(new SecurityCommandScript(Objects.requireNonNull(commandScript, "commandScript is null")))

                .thenApply(result -> {
                    final List<ErrorReport> errors = result.getErrors();

                    // Throwing inside thenApply completes the returned future exceptionally with
                    // the ScriptException, which carries the reports.
                    if (!errors.isEmpty()) {
                        throw new ScriptException("updateStore failed", errors);
                    }

                    // Success carries no value, so the future completes with null.
                    return null;
                });
    }

    @Override
    public final void updateStore(String commandScript, UpdateStoreCallback callback) {
        // Checked before delegation, since the callback becomes the context for the static
        // adapter.
        Objects.requireNonNull(callback, "callback is null");

        updateStore(commandScript, callback, UPDATE_STORE_CALLBACK_ADAPTER);
    }

    @Override
    public final <C> void updateStore(
            String commandScript,
            final C context,
            final UpdateStoreContextCallback<C> callback) {

        Objects.requireNonNull(callback, "callback is null");

        final String scriptNonNull = Objects.requireNonNull(commandScript, "commandScript is null");

        // An empty script reports success at once without contacting the server.
        if (scriptNonNull.isEmpty()) {
            callback.onSuccess(context);
        } else {
            updateStore.sendCommand(new SecurityCommandScript(commandScript), new ReferenceCallback<ErrorReportList>(){

                @Override
                public void onFailure(Throwable t) {
                    // Send or transport failures are converted to an ErrorReason and reported
                    // through onError, separate from script rejection.
                    callback.onError(context, ErrorReasonException.localExceptionToErrorReason(t));
                }

                @Override
                public void onResponse(ErrorReportList response) {
                    final List<ErrorReport> errors = response.getErrors();

                    // An empty error list means the server accepted the whole script. Otherwise
                    // every report is passed to onRejected.
                    if (errors.isEmpty()) {
                        callback.onSuccess(context);
                    } else {
                        callback.onRejected(context, errors);
                    }
                }
            });
        }
    }
}
