/*
 * Implements the security feature by sending commands through three services obtained once from
 * the session's service locator. One service changes the session's principal and two list
 * permissions. A principal change counts as successful only when the server answers true, and only
 * then is the new principal recorded on the internal session, in both the future and the callback
 * forms. Permission lookups unpack the permission sets the server returns, and the
 * topic-permission form for a path is derived from the path-permission form. The plain callback
 * variant passes the callback as its own context to a shared adapter.
 */
package com.dortaria.diffusion.client.features.impl;

import com.dortaria.diffusion.client.features.Security;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.GlobalPermission;
import com.dortaria.diffusion.client.types.PathPermission;
import com.dortaria.diffusion.client.types.TopicPermission;
import com.dortaria.diffusion.command.commands.security.ChangePrincipalRequest;
import com.dortaria.diffusion.command.commands.security.GlobalPermissionsSet;
import com.dortaria.diffusion.command.commands.security.PathPermissionsSet;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.security.common.RoleImpl;

import java.util.Set;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Default implementation of {@link Security}.
 */
@Immutable
public final class SecurityImpl extends AbstractFeature implements Security {

    /**
     * The adapter has no state, so one instance serves every call. The context it receives is the
     * caller's ChangePrincipalCallback.
     */
    private static final ChangePrincipalContextCallback<ChangePrincipalCallback> CHANGE_PRINCIPAL_CONTEXT_CALLBACK_ADAPTER =
        new ChangePrincipalContextCallbackAdapter();

    private final ServiceReference<ChangePrincipalRequest, Boolean> changePrincipalService;
    private final ServiceReference<Void, GlobalPermissionsSet> listGlobalPermissionsService;
    private final ServiceReference<String, PathPermissionsSet> listPathPermissionsService;

    /**
     * Construct an instance of the class.
     */
    public SecurityImpl(
        Session session,
        InternalSession internalSession) {

        super(session, internalSession);

        final ServiceLocator serviceLocator = internalSession.getServiceLocator();

        changePrincipalService = serviceLocator.obtainService(CommonServices.CHANGE_PRINCIPAL);

        listGlobalPermissionsService = serviceLocator.obtainService(CommonServices.LIST_GLOBAL_PERMISSIONS);

        listPathPermissionsService = serviceLocator.obtainService(CommonServices.LIST_PATH_PERMISSIONS);
    }

    /**
     * Both change paths build their request here, so a null principal or null credentials always
     * throws before anything is sent.
     */
    private static ChangePrincipalRequest newRequest(String principal, Credentials credentials) {

        return new ChangePrincipalRequest(
            Objects.requireNonNull(principal, "principal is null"),
            Objects.requireNonNull(credentials, "credentials is null"));
    }

    @Override
    public CompletableFuture<Boolean> changePrincipal(String principal, Credentials credentials) {

        return changePrincipalService
            .sendCommand(newRequest(principal, credentials))
            .thenApply(b -> {
                // The local principal changes only on true. On false the future completes with
                // false and the recorded principal stays as it was. If the command fails, the
                // future fails and nothing is recorded.
                if (b) {
                    internalSession().setPrincipal(principal);
                }
                return b;
            });
    }

    @Override
    public CompletableFuture<Set<GlobalPermission>> getGlobalPermissions() {

        // Listing global permissions needs no argument, so null is sent as the request body.
        return listGlobalPermissionsService
            .sendCommand(null)
            .thenApply(GlobalPermissionsSet::getPermissions);
    }

    @Override
    public CompletableFuture<Set<TopicPermission>> getPathPermissions(String path) {

        // The same lookup as getPermissionsForPath, with the resulting path permissions converted
        // through RoleImpl.toTopicPermissions.
        return getPermissionsForPath(path).thenApply(RoleImpl::toTopicPermissions);
    }

    @Override
    public CompletableFuture<Set<PathPermission>> getPermissionsForPath(String path) {

        return listPathPermissionsService
            .sendCommand(Objects.requireNonNull(path, "path is null"))
            .thenApply(PathPermissionsSet::getPermissions);
    }

    @Override
    public void changePrincipal(
        String principal,
        Credentials credentials,
        ChangePrincipalCallback callback) {

        // The callback doubles as the context, so the shared adapter can forward each outcome to
        // it.
        changePrincipal(principal, credentials, Objects.requireNonNull(callback, "callback is null"), CHANGE_PRINCIPAL_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void changePrincipal(
        final String principal,
        Credentials credentials,
        final C context,
        final ChangePrincipalContextCallback<C> callback) {

        // The callback is checked first, then newRequest checks the principal and credentials, so
        // every null argument throws synchronously.
        Objects.requireNonNull(callback, "callback is null");

        changePrincipalService.sendCommand(
            newRequest(principal, credentials),
            new ReferenceCallback<Boolean>() {

                @Override
                public void onFailure(Throwable message) {
                    // Any send failure is reported as a discard with the caller's context. The
                    // Throwable is dropped and the principal is left unchanged.
                    callback.onDiscard(context);
                }

                @Override
                public void onResponse(Boolean success) {
                    // The principal is recorded before the callback fires, so code in
                    // onPrincipalChanged already sees the new principal on the internal session.
                    if (success) {
                        internalSession().setPrincipal(principal);

                        callback.onPrincipalChanged(context);
                    }
                    else {
                        // A false answer is reported as an authentication failure, and the
                        // recorded principal is left unchanged.
                        callback.onAuthenticationFailure(context);
                    }
                }
            });
    }

    /**
     * Adapts a {@link ChangePrincipalCallback} to a
     * {@link ChangePrincipalContextCallback}.
     */
    private static class ChangePrincipalContextCallbackAdapter
        implements ChangePrincipalContextCallback<ChangePrincipalCallback> {

        @Override
        public void onAuthenticationFailure(ChangePrincipalCallback callback) {
            callback.onAuthenticationFailure();
        }

        @Override
        public void onDiscard(ChangePrincipalCallback callback) {
            callback.onDiscard();
        }

        @Override
        public void onPrincipalChanged(ChangePrincipalCallback callback) {
            callback.onPrincipalChanged();
        }
    }
}
