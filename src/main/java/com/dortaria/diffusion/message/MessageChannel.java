package com.dortaria.diffusion.message;

import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.io.nio.MultiplexerExecutor;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import java.nio.ByteBuffer;

/**
 * The interface for an object that can be used to read and write messages.
 *
 * @see MessageChannelFeeder
 */
public interface MessageChannel {

    /**
     * Close the channel.
     *
     * @param reason The reason to close the client.
     * @param cause The cause for the close.
     */
    void close(MessageChannelClosedReason reason, Throwable cause);

    /**
     * Called when the close procedure is complete.
     *
     * @param reason the close reason.
     */
    void onCloseCompleted(MessageChannelClosedReason reason);

    /**
     * Close the outbound side of the channel.
     *
     * @param reason The reason to close the client.
     * @param multiplexerExecutor The multiplexer executor service.
     * @param directByteBufferPool The direct byte buffer pool.
     */
    @MultiplexerOnly
    void closeOutbound(
        MessageChannelClosedReason reason,
        MultiplexerExecutor multiplexerExecutor,
        DirectByteBufferPool directByteBufferPool);

    /**
     * Get the connection info for the channel.
     *
     * @return The ConnectionInfo object
     */
    @MultiplexerOnly
    ConnectionInfo getConnectionInfo();

    /**
     * @return true if the output side is open
     */
    @MultiplexerOnly
    boolean isOutputOpen();

    /**
     * @return true if the connection is secure
     */
    boolean isSecure();

    /**
     * Perform the action required to close the message channel when there is an output error.
     *
     * @param reason the reason.
     * @param error the error.
     */
    @MultiplexerOnly
    void onCloseOutbound(MessageChannelClosedReason reason, Throwable error);

    /**
     * Send messages fetched from the feeder.
     *
     * @param multiplexerState the multiplexer state.
     * @param messageChannelFeeder Feeder used to fetch new messages.
     * @param transmissionTime the datetime value for the last transmission time
     * @param multiplexerExecutor the multiplexer executor service.
     */
    @MultiplexerOnly
    void sendMessages(
            MultiplexerState multiplexerState,
            MessageChannelFeeder messageChannelFeeder,
            long transmissionTime,
            MultiplexerExecutor multiplexerExecutor);

    /**
     * Notify the message writing system that the channel is currently not writable.
     */
    public void setBusy();

    /**
     * Notify the message writing system that the channel is ready to send.
     */
    public void setReadyToSend();

    /**
     * Write a response to the channel.
     *
     * @param message to write
     * @param directByteBufferPool direct byte buffer pool
     * @param multiplexerExecutor multiplexer executor
     */
    @MultiplexerOnly
    void writeResponse(
            ByteBuffer message,
            DirectByteBufferPool directByteBufferPool,
            MultiplexerExecutor multiplexerExecutor);

    /**
     * Prepare to send from the multiplexer thread.
     *
     * @return true if prepared to send
     */
    @MultiplexerOnly
    boolean prepareToSend();

    /**
     * Set the {@link MessageChannel}'s listener.
     *
     * @param messageChannelListener the message channel's new listener
     */
    void setListener(MessageChannelListener messageChannelListener);

    /**
     * Remove the listener.
     */
    void removeListener();

    /**
     * Requests the channel to be closed locally.
     */
    void requestLocalClose();

}
