package com.dortaria.diffusion.messagechannel;

import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.comms.websocket.MaxMessageSizeException;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.ReadChannelHandler;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.message.MessageChannelListener;
import com.dortaria.diffusion.threads.InboundThreadOnly;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;

/**
 * Common behavior for {@link com.dortaria.diffusion.message.MessageChannel}s that read from a
 * {@link NetworkChannel} as a {@link ReadChannelHandler}.
 */
public abstract class ReadChannelHandlerMessageChannel extends MessageChannelImpl implements ReadChannelHandler {
  private static final Logger LOG = I18nLogger.getLogger(ReadChannelHandlerMessageChannel.class);

  private final NetworkChannel channel;

  /**
   * Constructor.
   *
   * @param channel           the network channel.
   * @param connectionInfo    the connection information.
   * @param outputBufferSize  the size of the buffer to create to hold outgoing messages.
   * @param multiplexerClient the multiplexer client to use to send output messages.
   * @param listener          the listener.
   */
  protected ReadChannelHandlerMessageChannel(
      final NetworkChannel channel,
      final ConnectionInfo connectionInfo,
      final int outputBufferSize,
      final MessageChannelMultiplexerClient multiplexerClient,
      final MessageChannelListener listener) {
    super(connectionInfo, outputBufferSize, multiplexerClient, listener);
    this.channel = channel;
  }

  @Override
  public final void closeTask() {
    // The inbound close is queued on the multiplexer. On completion, CONNECTION_LOST is reported
    // unless an outbound close has already recorded its own outcome.
    closeInbound(channel, () -> onCloseCompleted(MessageChannelClosedReason.CONNECTION_LOST));
  }

  @Override
  public final void closeTaskOnError(IOException e) {
    // Oversized messages get their own close reason, and every other read failure is reported as
    // READ_ERROR.
    if (e instanceof MaxMessageSizeException) {
      close(MessageChannelClosedReason.MESSAGE_TOO_LARGE, e);
    } else {
      close(MessageChannelClosedReason.READ_ERROR, e);
    }
  }

  /**
   * {@inheritDoc} <p> This implementation does nothing.
   */
  @Override
  @InboundThreadOnly
  public final void handleEOF() {
    // Nothing to do.
  }

  @Override
  public final Object inboundThreadAffinityKey() {
    // After close the listener has been replaced by NULL_LISTENER, so the affinity key then comes
    // from it.
    return getListener().inboundThreadAffinityKey();
  }

  @Override
  public final boolean isConnectionHandler() {
    return false;
  }

  /**
   * Log receive.
   *
   * @param listener the listener.
   * @param count    the count.
   * @param messages the messages.
   * @param size     the size.
   * @param partial  the partial.
   */
  protected final void logReceived(
      final MessageChannelListener listener,
      final int count,
      final int messages,
      final int size,
      final ByteBuffer partial) {
    listener.updateInboundStatistics(count, messages, size);
    LOG.trace("{} processed {} messages in {} bytes from {}", this, count, size, partial);
  }

  @Override
  protected final void writeBufferComplete() {
    // After a close the compare-and-set fails, so completing a buffer cannot reopen the channel.
    setReadyToSend();
  }

  @Override
  public final NetworkChannel getChannel() {
    return channel;
  }
}
