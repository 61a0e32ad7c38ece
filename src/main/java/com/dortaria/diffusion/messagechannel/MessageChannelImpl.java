package com.dortaria.diffusion.messagechannel;

import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.io.nio.MultiplexerExecutor;
import com.dortaria.diffusion.io.nio.NonBlockingWritableNetworkChannel;
import com.dortaria.diffusion.io.nio.ReadableNetworkChannel;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageChannel;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.message.MessageChannelFeeder;
import com.dortaria.diffusion.message.MessageChannelListener;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.time.SystemTime;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import java8.util.function.Consumer;

import org.slf4j.Logger;

/**
 * Class that implements some common behavior for all of the
 * {@link com.dortaria.diffusion.message.MessageChannel} classes.
 */
public abstract class MessageChannelImpl implements MessageChannel {
  /**
   * Output state values. Only the two compare-and-set calls and setClosed change the state, and no
   * transition leaves CLOSED, so once closed a channel stays closed.
   */
  private static final int READY_TO_SEND = 0;
  private static final int BUSY = 1;
  private static final int CLOSED = 2;
  private static final Logger LOG = I18nLogger.getLogger(MessageChannelImpl.class);
  /**
   * Threshold in milliseconds, read once at class load, above which a flushed write is logged as a
   * warning instead of at trace level.
   */
  private static final long MESSAGE_SEND_DELAY_WARN = Long.getLong("diffusion.message.send_delay_warning_ms", 2000);
  /**
   * The updater binds to the field by name at class initialisation, so outputState must stay a
   * volatile int with exactly that name.
   */
  private static final AtomicIntegerFieldUpdater<MessageChannelImpl> OUTPUT_STATE_UPDATER =
      AtomicIntegerFieldUpdater.newUpdater(MessageChannelImpl.class, "outputState");
  /**
   * Installed by removeListener after close, so later callbacks reach a no-op listener instead of
   * the real one.
   */
  private static final MessageChannelListener NULL_LISTENER = new MessageChannelListener.NullMessageChannelListener() {
    @Override
    public String toString() {
      return "NULL_LISTENER";
    }
  };


  private final ConnectionInfo connectionInfo;
  private final MessageChannelMultiplexerClient multiplexerClient;
  private final int outputBufferSize;
  private volatile int outputState = READY_TO_SEND;
  private volatile MessageChannelListener listener;
  private volatile Consumer<MessageChannelListener> closeNotifier;

  /**
   * Constructor.
   *
   * @param connectionInfo        the connection information.
   * @param outputBufferSize      the size of the output buffer to be created.
   * @param multiplexerClient     the multiplexer client.
   * @param listener              the listener.
   */
  protected MessageChannelImpl(
      final ConnectionInfo connectionInfo,
      final int outputBufferSize,
      final MessageChannelMultiplexerClient multiplexerClient,
      final MessageChannelListener listener) {
    this.connectionInfo = connectionInfo;
    this.outputBufferSize = outputBufferSize;
    this.multiplexerClient = multiplexerClient;
    this.listener = listener;
  }

  @Override
  public final void close(MessageChannelClosedReason reason, Throwable cause) {
    LOG.trace("{}: close({})", this, reason, cause);

    // setClosed succeeds for only one caller, so connections are closed and the listener is told
    // only once, whichever close path runs first.
    if (setClosed()) {
      forceCloseConnections();
      listener.messageChannelClosed(reason, cause);
      // The listener is removed only after it has been notified; reversing these lines would send
      // the close event to NULL_LISTENER.
      removeListener();
    }
  }

  /**
   * Close inbound connects.
   *
   * @param channel the channel to close.
   * @param closeTask the task to run on completion.
   */
  protected final void closeInbound(ReadableNetworkChannel channel, Runnable closeTask) {
    LOG.trace("{}: closeInbound({})", this, channel);
    multiplexerClient.enqueueEvent(multiplexerState ->
      channel.nonBlockingCloseInbound(multiplexerClient, closeTask));
  }

  @Override
  @MultiplexerOnly
  public void closeOutbound(
      MessageChannelClosedReason reason,
      MultiplexerExecutor multiplexerExecutor,
      DirectByteBufferPool directByteBufferPool) {
    // Completion only records the outcome through onCloseOutbound. The listener is notified later,
    // by onCloseCompleted.
    getChannel()
        .nonBlockingCloseOutbound(directByteBufferPool, multiplexerExecutor)
        .whenComplete((aVoid, throwable) -> onCloseOutbound(reason, throwable));
  }

  /**
   * Close connections.
   */
  protected void forceCloseConnections() {
    getChannel().close();
  }

  @Override
  public final ConnectionInfo getConnectionInfo() {
    return connectionInfo;
  }

  /**
   * Get the listener.
   *
   * @return the listener.
   */
  protected final MessageChannelListener getListener() {
    return listener;
  }

  /**
   * Get the multiplexer client.
   *
   * @return the client.
   */
  protected final MessageChannelMultiplexerClient getMultiplexerClient() {
    return multiplexerClient;
  }

  /**
   * Get the output buffer size.
   *
   * @return the buffer size.
   */
  @MultiplexerOnly
  protected final int getOutputBufferSize() {
    return outputBufferSize;
  }

  @Override
  @MultiplexerOnly
  public final boolean isOutputOpen() {
    return outputState != CLOSED;
  }

  @Override
  public final boolean isSecure() {
    return getChannel().isSecure();
  }

  @Override
  public final void onCloseCompleted(MessageChannelClosedReason reason) {
    if (setClosed()) {

      // The volatile field is read once so that the null check and the call use the same notifier.
      Consumer<MessageChannelListener> notifier = closeNotifier;
      if (notifier != null) {
        // A reason and throwable recorded by onCloseOutbound take precedence over the reason
        // passed to this method.
        notifier.accept(listener);
      } else {
        listener.messageChannelClosed(reason, null);
      }

      removeListener();
    }
  }

  @Override
  public void onCloseOutbound(MessageChannelClosedReason reason, Throwable throwable) {
    LOG.trace("'{}': onCloseOutbound({})", this, reason, throwable);
    // This only stores the outcome and does not change the output state. It is reported when the
    // close completes.
    closeNotifier = consumer -> consumer.messageChannelClosed(reason, throwable);
  }

  /**
   * Get output state as a string.
   *
   * @return the state.
   */
  protected final String outputStateToString() {
    switch (outputState) {
    case BUSY:
      return "BUSY";
    case CLOSED:
      return "CLOSED";
    case READY_TO_SEND:
      return "READY_TO_SEND";
    default:
      // Any unrecognised state value is reported as CLOSED.
      return "CLOSED";
    }
  }

  @Override
  @MultiplexerOnly
  public boolean prepareToSend() {
    // BUSY and CLOSED both refuse sends, so a closed channel never starts a new write.
    return outputState == READY_TO_SEND;
  }

  @Override
  public final void removeListener() {
    setListener(NULL_LISTENER);
  }

  @Override
  public void requestLocalClose() {
    close(MessageChannelClosedReason.LOCAL_CLOSE_REQUESTED, null);
  }

  @Override
  @MultiplexerOnly
  public final void sendMessages(
      final MultiplexerState multiplexerState,
      final MessageChannelFeeder feeder,
      final long updateListenerEvery,
      final MultiplexerExecutor multiplexerExecutor) {
    // On a closed channel the compare-and-set fails, so the state stays CLOSED.
    setBusy();
    final Message message = feeder.peekMessage();
    // With an empty feeder, writeBufferComplete must still run so that the channel leaves BUSY.
    if (message == null) {
      LOG.trace("Nothing to write");
      writeBufferComplete();
    } else {
      // The message is taken off the feeder before it is written, so a failed write does not leave
      // it queued.
      removePolled(feeder, message);
      doSendMessages(multiplexerState, message, feeder, updateListenerEvery, multiplexerExecutor);
    }
  }

  @Override
  @MultiplexerOnly
  public final void setBusy() {
    // This is true only when the state moved from READY_TO_SEND to BUSY.
    final boolean wasBusy = OUTPUT_STATE_UPDATER.compareAndSet(this, READY_TO_SEND, BUSY);
    LOG.trace("{}: setBusy -> {}", this, wasBusy);
  }

  @Override
  public void setListener(MessageChannelListener listener) {
    this.listener = listener;
  }

  @Override
  @MultiplexerOnly
  public final void setReadyToSend() {
    // This is true only when the state moved from BUSY back to READY_TO_SEND. A closed channel is
    // left closed.
    final boolean wasBusy = OUTPUT_STATE_UPDATER.compareAndSet(this, BUSY, READY_TO_SEND);
    LOG.trace("{}: setReadyToSend -> {}", this, wasBusy);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + '[' + outputStateToString() + "]:" + getChannel();
  }

  /**
   * Write a response to the channel.
   *
   * @param response             the byte buffer to write
   * @param directByteBufferPool the buffer pool
   * @param multiplexerExecutor  the executor
   */
  @Override
  @MultiplexerOnly
  public void writeResponse(
      ByteBuffer response,
      DirectByteBufferPool directByteBufferPool,
      MultiplexerExecutor multiplexerExecutor) {
    setBusy();
    getChannel()
        .nonBlockingWrite(response, directByteBufferPool, multiplexerExecutor)
        .whenComplete((aVoid, throwable) -> {
          // A failed write closes the channel instead of returning it to READY_TO_SEND.
          if (throwable != null) {
            close(MessageChannelClosedReason.WRITE_ERROR, throwable);
          } else {
            setReadyToSend();
          }
        });
  }

  /**
   * Write buffer to the network.
   *
   * @param multiplexerState    the multiplexer state.
   * @param output              the output buffer.
   * @param feeder              the message feeder of which the buffer is part.
   * @param reason              will be passed to the listener to explain why the listener was updated
   * @param numberOfMessages    the number of messages in the buffer.
   * @param numberOfBatches     the number of batches in the buffer.
   * @param updateListenerEvery passed on to the listener; also taken as the start time when
   *                            logging delayed writes.
   * @param executor            the executor.
   */
  @MultiplexerOnly
  protected final void writeBuffer(
      final MultiplexerState multiplexerState,
      final ByteBuffer output,
      final MessageChannelFeeder feeder,
      final MessageChannelListener.SendResult reason,
      final int numberOfMessages,
      final int numberOfBatches,
      final long updateListenerEvery,
      final MultiplexerExecutor executor) {
    final NonBlockingWritableNetworkChannel channel = getChannel();
    writeBufferToChannel(
        channel,
        multiplexerState,
        output,
        feeder,
        reason,
        numberOfMessages,
        numberOfBatches,
        updateListenerEvery,
        executor);
  }

  /**
   * Log delayed write if configured.
   *
   * @param feeder              the feeder queue that supplied the message.
   * @param numberOfMessages    the number of messages.
   * @param size                the number of bytes written.
   * @param startTime           the start time.
   */
  private static void logDelayedWrite(MessageChannelFeeder feeder,
                                      int numberOfMessages, int size, long startTime) {
    // The elapsed time is computed only when one of the two log levels could print it.
    if (LOG.isWarnEnabled() || LOG.isTraceEnabled()) {
      long timeTaken = SystemTime.currentTimeMillis() - startTime;
      // Delays under the threshold, or with warnings disabled, go to trace.
      if (timeTaken > MESSAGE_SEND_DELAY_WARN && LOG.isWarnEnabled()) {
        LOG.warn("MESSAGE_CHANNEL_SEND_DELAY", numberOfMessages, size, feeder, timeTaken);
      } else {
        LOG.trace("MESSAGE_CHANNEL_SEND_DELAY", numberOfMessages, size, feeder, timeTaken);
      }
    }
  }

  /**
   * Write buffer to channel.
   *
   * @param channel             the channel to send the message to.
   * @param multiplexerState    the multiplexer state.
   * @param output              the output buffer.
   * @param feeder              the message feeder of which the buffer is part.
   * @param reason              will be passed to the listener to explain why the listener was updated
   * @param numberOfMessages    the number of messages in the buffer.
   * @param numberOfBatches     the number of batches in the buffer.
   * @param updateListenerEvery passed on to the listener; also taken as the start time when
   *                            logging delayed writes.
   * @param executor            the executor.
   */
  @MultiplexerOnly
  protected final void writeBufferToChannel(
      final NonBlockingWritableNetworkChannel channel,
      final MultiplexerState multiplexerState,
      final ByteBuffer output,
      final MessageChannelFeeder feeder,
      final MessageChannelListener.SendResult reason,
      final int numberOfMessages,
      final int numberOfBatches,
      final long updateListenerEvery,
      final MultiplexerExecutor executor) {
    // The byte count is taken before writing, because the write consumes the buffer's remaining
    // bytes.
    final int size = output.remaining();
    try {
      DirectByteBufferPool bufferPool = multiplexerState.getDirectByteBufferPool();
      // The immediate path completes synchronously on the multiplexer thread and never logs a
      // delay.
      if (channel.nonBlockingWriteImmediate(output, bufferPool)) {
        // Written without blocking
        onWriteComplete(
            multiplexerState,
            reason,
            numberOfMessages,
            numberOfBatches,
            size,
            updateListenerEvery,
            executor);
      } else {
        // Flush needed so pass on to flush
        channel.flushWhenWriteReady(executor)
            .whenComplete((aVoid, throwable) -> {
              if (throwable != null) {
                close(MessageChannelClosedReason.WRITE_ERROR, throwable);
              } else {
                onWriteComplete(
                    multiplexerState,
                    reason,
                    numberOfMessages,
                    numberOfBatches,
                    size,
                    updateListenerEvery,
                    executor);
                // Only writes that needed a flush are checked for delay, and only after the
                // listener has been told.
                logDelayedWrite(feeder, numberOfMessages, size, updateListenerEvery);
              }
            });
      }

    } catch (IOException e) {
      // A synchronous write failure closes the channel with the same reason as a failed flush.
      close(MessageChannelClosedReason.WRITE_ERROR, e);
    }
  }

  @MultiplexerOnly
  protected abstract void doSendMessages(
      MultiplexerState multiplexerState,
      Message message,
      MessageChannelFeeder feeder,
      long updateListenerEvery,
      MultiplexerExecutor executor);

  protected abstract NonBlockingWritableNetworkChannel getChannel();

  /**
   * Handle completion of write buffer to channel.
   *
   * @param multiplexerState    the multiplexer state.
   * @param reason              will be passed to the listener to explain why the listener was updated
   * @param numberOfMessages    the number of messages in the buffer.
   * @param numberOfBatches     the number of batches.
   * @param size                the size.
   * @param updateListenerEvery passed on to the listener.
   * @param executor            the executor.
   */
  @MultiplexerOnly
  private void onWriteComplete(final MultiplexerState multiplexerState,
                               final MessageChannelListener.SendResult reason,
                               final int numberOfMessages,
                               final int numberOfBatches,
                               final int size,
                               final long updateListenerEvery,
                               final MultiplexerExecutor executor) {

    // Inform the listener that we've been written.
    listener.messageSendComplete(
        multiplexerState,
        reason,
        numberOfMessages,
        numberOfBatches,
        size,
        updateListenerEvery);

    // On ABORT the listener has already been told of the send. The channel then closes outbound
    // and skips writeBufferComplete, so it never returns to READY_TO_SEND.
    if (reason == MessageChannelListener.SendResult.ABORT) {
      closeOutbound(
          MessageChannelClosedReason.LOCAL_CLOSE_REQUESTED,
          executor,
          multiplexerState.getDirectByteBufferPool());
    } else {
      writeBufferComplete();
    }
  }

  /**
   * Remove polled message.
   *
   * @param feeder the feeder.
   * @param message the message.
   */
  protected static void removePolled(MessageChannelFeeder feeder, Message message) {
    // This polls the feeder's current head. Callers must pass the message they just peeked while
    // it is still at the head.
    feeder.pollMessage();
  }

  /**
   * Set channel closed.
   *
   * @return true if the channel was not already closed.
   */
  private boolean setClosed() {
    // This is true when the state was anything other than CLOSED before the swap.
    final boolean wasClosed = OUTPUT_STATE_UPDATER.getAndSet(this, CLOSED) != CLOSED;
    LOG.trace("{}: setClosed -> {}", this, wasClosed);
    return wasClosed;
  }

  /**
   * Called when a buffer write has completed or there was nothing to write.
   */
  @MultiplexerOnly
  protected abstract void writeBufferComplete();
}
