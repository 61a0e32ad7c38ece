package com.dortaria.diffusion.multiplexer.messageclient;

/**
 * What a message queue multiplexer client asks of its owner.
 */
public interface MessageQueueMultiplexerClientCallbacks {

    /**
     * @return the time in milliseconds the owner may reconnect within; 0 if it cannot
     */
    long getReconnectPeriod();
}
