package com.dortaria.diffusion.multiplexer;

import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

/**
 * The state a multiplexer keeps for its clients, used on its thread only.
 */
@MultiplexerOnly
public interface MultiplexerState {

    /**
     * @return the buffer pool of the multiplexer thread
     */
    DirectByteBufferPool getDirectByteBufferPool();

    /**
     * @return the longest time in milliseconds sent messages are kept for recovery
     */
    int getMaximumRecoveryTrimTime();

    /**
     * Process a client on the next cycle.
     *
     * @param client the client
     */
    void queueForProcessing(MultiplexerClientState client);

    /**
     * @param client a client
     * @return its identity
     */
    int register(MultiplexerClientState client);

    /**
     * Trim the recovery buffer of a client later.
     *
     * @param delay milliseconds from now
     * @param client the client
     */
    void trimRecoveryBufferAfter(int delay, MultiplexerClientState client);

    /**
     * @param clientId the identity of a client
     */
    void unregister(int clientId);
}
