package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.Feature;

import java8.util.concurrent.CompletableFuture;

/**
 * Ping the server to measure the round trip time.
 */
public interface Pings extends Feature {

    CompletableFuture<PingDetails> pingServer();

    void pingServer(PingCallback callback);

    <C> void pingServer(C context, PingContextCallback<C> callback);

    /**
     * The result of a ping.
     */
    interface PingDetails {

        /**
         * @return when the ping was sent, in milliseconds since the epoch
         */
        long getTimestamp();

        /**
         * @return the round trip time in milliseconds
         */
        long getRoundTripTime();
    }

    /**
     * Receives the result of a ping.
     */
    interface PingCallback {

        void onPingResponse(PingDetails details);

        void onDiscard();
    }

    /**
     * Receives the result of a ping, with a context.
     *
     * @param <C> the context type
     */
    interface PingContextCallback<C> {

        void onPingResponse(C context, PingDetails details);

        void onDiscard(C context);
    }
}
