package com.dortaria.diffusion.client.features.control.clients;

import com.dortaria.diffusion.client.callbacks.Callback;
import com.dortaria.diffusion.client.callbacks.ContextCallback;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;

/**
 * A feature that changes a security store of the server with a script.
 */
public interface SecurityStoreFeature extends Feature {

    /**
     * @param commandScript the script
     * @return a future completed when the store has been updated
     */
    CompletableFuture<?> updateStore(String commandScript);

    void updateStore(String commandScript, UpdateStoreCallback callback);

    <C> void updateStore(String commandScript, C context, UpdateStoreContextCallback<C> callback);

    /**
     * The outcome of updating the store.
     */
    interface UpdateStoreCallback extends Callback {

        void onSuccess();

        void onRejected(Collection<ErrorReport> errors);
    }

    /**
     * The outcome of updating the store, with a context.
     *
     * @param <C> the context type
     */
    interface UpdateStoreContextCallback<C> extends ContextCallback<C> {

        void onSuccess(C context);

        void onRejected(C context, Collection<ErrorReport> errors);
    }
}
