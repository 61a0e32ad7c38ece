/*
 * Creates one network channel on whichever thread runs it and reports the result through the
 * future it was given. The factory gets a pooled inbound buffer sized from the server details, and
 * the buffer goes back to the pool before the future is completed. A ConnectionException completes
 * the future exceptionally instead of propagating out of run.
 */
package com.dortaria.diffusion.comms.http;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.ConnectionException;
import com.dortaria.diffusion.comms.connection.NetworkChannelFactory;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import java.nio.ByteBuffer;

import java8.util.concurrent.CompletableFuture;

import org.slf4j.Logger;

/**
 * Creates a new network channel.
 */
final class NetworkChannelCreator implements Runnable {

    /**
     * The log.
     */
    private static final Logger LOG = I18nLogger.getLogger(NetworkChannelCreator.class);

    private final NetworkChannelFactory networkChannelFactory;
    private final ServerDetails serverDetails;

    private final NetworkContext networkContext;

    private final CompletableFuture<NetworkChannel> completionAction;

    /**
     * Constructor.
     *
     * @param networkChannelFactory channelFactory
     * @param serverDetails   the server details
     * @param networkContext  the factory dependencies
     * @param completionAction completion action.
     */
    NetworkChannelCreator(
        NetworkChannelFactory networkChannelFactory,
        ServerDetails serverDetails,
        NetworkContext networkContext,
        CompletableFuture<NetworkChannel> completionAction) {

        this.networkChannelFactory = networkChannelFactory;
        this.serverDetails = serverDetails;
        this.networkContext = networkContext;
        this.completionAction = completionAction;
    }

    @Override
    public void run() {
        // The buffer is borrowed from and returned to the pool that the network context supplies,
        // so the same pool serves both calls.
        DirectByteBufferPool bufferPool = networkContext.getBufferPool();

        try {
            ByteBuffer inbound = bufferPool.provide(serverDetails.getInputBufferSize());
            NetworkChannel channel;
            try {
                channel = networkChannelFactory.createChannel(serverDetails, inbound, networkContext);
            } finally {
                // Runs whether or not createChannel throws, so a failed creation still returns the
                // buffer to the pool.
                bufferPool.release(inbound);
            }
            // Completing the future runs whatever stages the caller chained to it, possibly on
            // this thread.
            completionAction.complete(channel);
        } catch (ConnectionException e) {
            LOG.debug("Can't create a new network channel", e);
            // The cause is passed unchanged to the future, so callers see the original
            // ConnectionException.
            completionAction.completeExceptionally(e);
        }
    }
}
