package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.GlobalPermission;
import com.dortaria.diffusion.client.types.PathPermission;
import com.dortaria.diffusion.client.types.TopicPermission;

import java.util.Set;

import java8.util.concurrent.CompletableFuture;

/**
 * Change the principal of the session and read its permissions.
 */
public interface Security extends Feature {

    /**
     * @param principal the new principal
     * @param credentials its credentials
     * @return a future completed with whether the server authenticated the principal
     */
    CompletableFuture<Boolean> changePrincipal(String principal, Credentials credentials);

    void changePrincipal(String principal, Credentials credentials, ChangePrincipalCallback callback);

    <C> void changePrincipal(
        String principal, Credentials credentials, C context, ChangePrincipalContextCallback<C> callback);

    CompletableFuture<Set<GlobalPermission>> getGlobalPermissions();

    CompletableFuture<Set<PathPermission>> getPermissionsForPath(String path);

    CompletableFuture<Set<TopicPermission>> getPathPermissions(String path);

    /**
     * The outcome of changing the principal.
     */
    interface ChangePrincipalCallback {

        void onPrincipalChanged();

        void onAuthenticationFailure();

        void onDiscard();
    }

    /**
     * The outcome of changing the principal, with a context.
     *
     * @param <C> the context type
     */
    interface ChangePrincipalContextCallback<C> {

        void onPrincipalChanged(C context);

        void onAuthenticationFailure(C context);

        void onDiscard(C context);
    }
}
