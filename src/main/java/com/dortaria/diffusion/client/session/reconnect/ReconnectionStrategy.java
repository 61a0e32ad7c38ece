package com.dortaria.diffusion.client.session.reconnect;

/**
 * Decides when a session that lost its connection tries to reconnect.
 */
public interface ReconnectionStrategy {

    /**
     * Called when the connection is lost; start or abort the attempt, now or later.
     *
     * @param reconnectionAttempt the attempt
     */
    void performReconnection(ReconnectionAttempt reconnectionAttempt);

    /**
     * A single reconnection attempt.
     */
    interface ReconnectionAttempt {
        /** Try to reconnect. */
        void start();

        /** Give up; the session closes. */
        void abort();
    }
}
