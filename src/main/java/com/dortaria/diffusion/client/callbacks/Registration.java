package com.dortaria.diffusion.client.callbacks;

import java8.util.concurrent.CompletableFuture;

/**
 * A handler registered with the server.
 */
public interface Registration {

    /**
     * Remove the registration from the server; the handler is closed.
     *
     * @return a future completed once the server has removed the registration
     */
    CompletableFuture<?> close();
}
