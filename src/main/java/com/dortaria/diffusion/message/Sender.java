package com.dortaria.diffusion.message;

/**
 * Sends messages to the peer.
 */
@FunctionalInterface
public interface Sender {

    /**
     * @param message the message
     */
    void send(Message message);
}
