package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.exceptions.DiffusionInterruptedException;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.time.SystemTime;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;
import com.dortaria.diffusion.utils.io.IOUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.NotThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A network channel that reads from and writes to an underlying {@link SocketChannel}.
 */
@NotThreadSafe
public class NetworkChannel implements ReadableNetworkChannel, WritableNetworkChannel {

    private static final Logger LOG = LoggerFactory.getLogger(NetworkChannel.class);

    private static final AtomicReferenceFieldUpdater<NetworkChannel, ByteBuffer> REMAINING_BUFFER =
        AtomicReferenceFieldUpdater.newUpdater(NetworkChannel.class, ByteBuffer.class, "remainingBuffer");

    /**
     * Updates the outbound state: 0 while the outbound side is open, 1 once it is shut down.
     */
    private static final AtomicIntegerFieldUpdater<NetworkChannel> OUTBOUND_STATE_UPDATER =
        AtomicIntegerFieldUpdater.newUpdater(NetworkChannel.class, "outboundClosed");

    /**
     * Shared by every channel and caller. The value 0 means the operation finished without waiting
     * for write readiness.
     */
    private static final CompletableFuture<Integer> COMPLETED_FUTURE_ZERO = CompletableFuture.completedFuture(0);

    /**
     * Extra time to for the server to close connections, i.e grace period for the server to close its end of the
     * connection in response to the connection being closed by the client
     */
    private static final String SERVER_CLOSE_GRACE_PERIOD_PROPERTY = "diffusion.client.close.timeout2";
    /**
     * Read once at class load, defaulting to 1000ms. Because the field is static, the value is
     * shared by every channel.
     */
    private static int serverCloseGracePeriod = Integer.getInteger(SERVER_CLOSE_GRACE_PERIOD_PROPERTY, 1000);

    /** Maximum number of bytes to try and write at a time - eg 128K */
    private static final int MAX_CHUNK_SIZE = 128 * 1024;

    /**
     * Creates an {@link NetworkChannel}
     */
    public NetworkChannel(SocketChannel socketChannel, NetworkContext networkContext) {
        this(socketChannel, networkContext, null);
    }

    /**
     * Returns a buffer for reading of a given size, provided by the
     * buffer pool of this connection.
     *
     * @param size size of required buffer.
     * @return ByteBuffer
     */
    @Override
    public ByteBuffer bufferForReading(int size) {
        return directBufferPool().provide(size);
    }

    /**
     * Return a buffer that can be used to write into and that will be
     * consumable through the {@link #nonBlockingWrite(ByteBuffer,DirectByteBufferPool, MultiplexerExecutor)} method.
     * The returned buffer must be able to contain at least <b>size</b> bytes.
     * <p>
     * The returned buffer must have been allocated using the provided <b>pool</b>
     * so that it can be returned to the said pool once it is not used any more.
     *
     * @param pool a buffer pool to provide the buffer
     * @param size
     *            Number of bytes to make room for in the buffer.
     * @return A byte buffer ready to be filled in.
     */
    @Override
    @MultiplexerOnly
    public ByteBuffer bufferForWriting(DirectByteBufferPool pool, int size) {
        return pool.provide(size);
    }

    /**
     * Schedules this channel for de-registration from the selector
     */
    public void cancelRegistration() {
        this.networkContext.getSelector().cancel(socketChannel);
    }

    @Override
    public void close() {
        // The flags are set before the deferred close so that isOpen is false at once. A
        // concurrent setRemainingBuffer then releases its own buffer instead of leaving it stored.
        // The socket itself is closed later on the selector thread.
        this.closed = true;
        this.inputClosed = true;
        // After this, nonBlockingCloseOutbound sees the outbound side already marked and returns
        // the completed future without shutting down output.
        OUTBOUND_STATE_UPDATER.compareAndSet(this, 0, 1);
        this.networkContext.getSelector().request(selector -> {
            if (LOG.isTraceEnabled()) { LOG.trace("doCloseSelector(): {} {}", hexHashCode(), socketChannel); }
            doClose();
        });
    }

    /**
     * Returns the buffer pool for this connection
     *
     * @return the {@link DirectByteBufferPool} to use for this connection.
     */
    protected final DirectByteBufferPool directBufferPool() {
        return this.networkContext.getBufferPool();
    }

    /**
     * Closes the channel's socket channel
     */
    protected void doClose() {
        IOUtils.closeQuietly(socketChannel);
        // Runs after the socket is closed, so any unsent partial write is discarded.
        releaseRemainingBuffer(directBufferPool());
    }

    /**
     * Closes the inbound part of the channel.
     */
    @MultiplexerOnly
    protected void doCloseInbound() {
        inputClosed = true;
        this.networkContext.getSelector().request(selector -> {
            try {
                if (LOG.isTraceEnabled()) { LOG.trace("doCloseInbound(): {} {}", hexHashCode(), socketChannel); }
                socketChannel.socket().shutdownInput();
            }
            catch (IOException e) {
                // A failed input shutdown closes the whole socket, not just the inbound side.
                IOUtils.closeQuietly(socketChannel);
                DiffusionInterruptedException.ioException(e);
            }
        });
    }

    /**
     * Marks the outbound part of the channel as shut down, requests the
     * shutdown of the socket's output and releases any remaining output buffer.
     * @param pool buffer pool
     * @return {@code true} if the outbound part has been closed
     */
    @MultiplexerOnly
    protected boolean doCloseOutbound(DirectByteBufferPool pool) throws IOException {
        // Pending data is flushed first, and false is returned while some remains. The state is
        // then set whatever its current value, and the socket output is shut down later on the
        // selector thread.
        if (!nonBlockingFlush(pool)) {
            return false;
        }
        OUTBOUND_STATE_UPDATER.set(this, 1);
        this.networkContext.getSelector().request(selector -> {
            try {
                if (LOG.isTraceEnabled()) { LOG.trace("doCloseOutbound(): {} {}", hexHashCode(), socketChannel); }
                socketChannel.socket().shutdownOutput();
            }
            catch (IOException e) {
                IOUtils.closeQuietly(socketChannel);
                DiffusionInterruptedException.ioException(e);
            }
        });
        releaseRemainingBuffer(pool);
        return true;
    }

    /**
     * Flush a buffer to the socket channel immediately (or timeout).
     * This method blocks until the buffer is written to the socket.
     *
     * @param buffer the buffer to flush
     * @param timeout the timeout
     */
    protected final void flush(ByteBuffer buffer, long timeout) {
        try {
            // A blocking channel cannot be registered with a selector, so it is written in a plain
            // loop. In that case no timeout applies.
            if (!this.socketChannel.isBlocking()) {
                flushBuffer(buffer, timeout);
            }
            else {
                while (buffer.hasRemaining()) {
                    writeBuffer(buffer);
                }
            }
        } catch (Throwable t){
            // Rethrows checked exceptions such as IOException unwrapped, even though the method
            // declares none. read, write and flushBuffer use the same pattern.
            throw sneakyThrow(t);
        }
    }

    /**
     * Flush a buffer to the socket channel immediately (or timeout).
     * This method blocks until the buffer is written to the socket.
     *
     * @param buffer the buffer to write to the socket channel
     * @param timeout the write timeout
     */
    protected final void flushBuffer(ByteBuffer buffer, long timeout) {
        try {
            // Each select waits a third of the timeout, and the third consecutive empty select
            // throws. With a 3000ms timeout and no progress, each wait is 1000ms and the failure
            // comes after about 3000ms. A timeout below 3 gives 0, which Selector.select treats as
            // waiting with no limit.
            long blockingTimeout = timeout / 3;
            int timeOutCount = 0;
            SelectionKey key = null;
            Selector selector = null;
            try {
                while (buffer.hasRemaining()) {
                    int written;
                    // The limit is narrowed for one call so that at most MAX_CHUNK_SIZE bytes go
                    // out, then the old limit is restored so the rest stays visible. With 300K
                    // remaining, the passes write at most 128K, 128K and 44K.
                    if (buffer.remaining() > MAX_CHUNK_SIZE) {
                        // we ensure that we write at most MAX_CHUNK_SIZE bytes at a time
                        final int prevLimit = buffer.limit();
                        ((Buffer) buffer).limit(buffer.position() + MAX_CHUNK_SIZE);
                        written = writeBuffer(buffer);
                        ((Buffer) buffer).limit(prevLimit);
                    }
                    else {
                        written = writeBuffer(buffer);
                    }
                    if (written <= 0) {
                        if (selector == null) {
                            selector = ThreadTemporarySelector.getSelector();
                        }
                        // Registering again with the same selector returns the existing key, so
                        // repeated passes through this loop do not add registrations.
                        key = this.socketChannel.register(selector, SelectionKey.OP_WRITE);
                        if (selector.select(blockingTimeout) == 0) {
                            timeOutCount++;
                            LOG.trace("{}: blocking select time out, attempt={}", this, timeOutCount);
                            if (timeOutCount >= 3) {
                                // timeOutCount reaches 3 only when nothing has been written,
                                // because any write that makes progress resets it.
                                throw new IOException("Write timeout after " + timeout + "ms");
                            }
                        }
                    }
                    else {
                        // progress was made, so count select time outs afresh
                        timeOutCount = 0;
                    }
                }
            }
            finally {
                // The key is cancelled before the selector goes back to ThreadTemporarySelector,
                // so the pooled selector is not left holding this channel's registration.
                if (key != null) {
                    key.cancel();
                }
                if (selector != null) {
                    ThreadTemporarySelector.returnSelector(selector);
                }
            }
        } catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    /**
     * Once the socket is ready to accept data this method flushes the remaining
     * data, rescheduling itself until all of it has been written.
     * @param executor the executor to execute different stages of sending the data
     * @return Future when the buffer has been flushed to the NIO buffer.
     * Future will finally complete with the number of calls to flush (eg 1 means immediately)
     */
    @Override
    @MultiplexerOnly
    public final CompletableFuture<Integer> flushWhenWriteReady(MultiplexerExecutor executor) {
        final CompletableFuture<Integer> result = new CompletableFuture<>();
        onReadyToWrite(executor, new MultiplexerExecutor.Task() {
            // Counts flush attempts: finishing on the third write-ready event completes the future
            // with 3.
            private int flushes = 1;

            @Override
            public void execute(DirectByteBufferPool pool) {
                try {
                    // Returns true also once a close has released the remaining buffer, so the
                    // future completes in that case too.
                    if (nonBlockingFlush(pool)) {
                        result.complete(flushes);
                    }
                    else {
                        flushes++;
                        // more data to write, reschedule
                        onReadyToWrite(executor, this);
                    }
                }
                catch (IOException e) {
                    result.completeExceptionally(e);
                }
            }
        });

        return result;
    }

    /**
     * Returns the local address of this connection.
     *
     * @return The local address.
     */
    public final InetSocketAddress getLocalAddress() {
        int localPort = this.socketChannel.socket().getLocalPort();
        // getLocalPort returns -1 while the socket is unbound, and no address is reported then.
        if (localPort == -1) {
            return null;
        }
        return new InetSocketAddress(this.socketChannel.socket().getLocalAddress(), localPort);
    }

    /**
     * Returns a proxy of this channel where the remote address reported is that of the function's
     * parameter instead of the actual address of the remote socket.
     *
     * @param proxiedRemoteAddress the address that replaces the actual remote address.
     * @return a proxied instance of this channel
     */
    public final NetworkChannel getProxiedChannel(InetSocketAddress proxiedRemoteAddress) {
        // The proxy shares the socket channel and context but keeps its own close flags and
        // remaining buffer, each set from the socket's state when it is built.
        return new NetworkChannel(this.socketChannel, this.networkContext, proxiedRemoteAddress);
    }

    /**
     * Returns the remote address of this connection, or the proxied remote address if one was given.
     * @return The remote address.
     */
    @Override
    public final InetSocketAddress getRemoteAddress() {
        if (this.proxiedRemoteAddress != null) {
            return this.proxiedRemoteAddress;
        }
        return getDirectRemoteAddress();
    }

    /**
     * Returns the socket channel from where the data
     * stored in the byte-buffers will be read from and
     * will be written to.
     * @return Returns the underlying socket channel.
     */
    public final SocketChannel getSocketChannel() {
        return this.socketChannel;
    }

    /**
     * Indicates whether a previous {@link #nonBlockingWrite} operation has
     * been fully completed or not.
     *
     * @return whether there is remaining data left unwritten
     */
    protected boolean hasRemainingOutputData() {
        return this.remainingBuffer != null;
    }

    public final boolean isInputShutdown() {
        return this.inputClosed;
    }

    public boolean isOpen() {
        return !this.closed;
    }

    public boolean isOutputShutdown() {
        return this.outboundClosed > 0;
    }

    /**
     * Sets the outbound closed flag in preparation for closing the channel.
     * @return {@code true} if the outbound side was open and has now been marked closed
     */
    @MultiplexerOnly
    public final boolean markOutboundClosed() {
        return OUTBOUND_STATE_UPDATER.compareAndSet(this, 0, 1);
    }

    /**
     * Returns the network context
     *
     * @return the {@link NetworkContext}
     */
    public final NetworkContext networkContext() {
        return this.networkContext;
    }

    /**
     * Shuts down the inbound part of a channel, closes the outbound part and then closes the channel.
     * @param nbSelector the multiplexer to use
     * @param onComplete the action to call on completion
     */
    @Override
    @MultiplexerOnly
    public final void nonBlockingCloseInbound(MultiplexerExecutor nbSelector, final Runnable onComplete) {
        this.doCloseInbound();

        LOG.debug("nonBlockingCloseInbound() - closing outbound side {}", this);

        DirectByteBufferPool pool = directBufferPool();
        // whenComplete runs on both normal and exceptional completion, so the channel is closed
        // and onComplete runs either way. If the future is already complete, the callback runs
        // immediately on this thread.
        nonBlockingCloseOutbound(pool, nbSelector).whenComplete(
            (i, e) -> {
                doCloseSelector(pool);

                onComplete.run();

                LOG.debug("nonBlockingCloseInbound() - complete {}", this, e);
            });
    }

    @Override
    @MultiplexerOnly
    public CompletableFuture<Integer> nonBlockingCloseOutbound(DirectByteBufferPool pool, MultiplexerExecutor competable) {
        // Only the caller that moves the state from 0 to 1 performs the shutdown. A repeat call,
        // or one after close(), gets the completed zero future.
        if (markOutboundClosed()) {
            return doNonBlockingCloseOutbound(pool, competable);
        }
        else {
            LOG.debug("nonBlockingCloseOutbound() complete, outbound already closed {}", this);
            return COMPLETED_FUTURE_ZERO;
        }
    }

    /**
     * Retries to write data left over from a {@link #nonBlockingWrite} operation that could not be
     * fully completed (with such remaining data existing in the associated {@link #remainingBuffer} when this
     * method is called).
     * <p>
     * @param pool to queue remaining data
     * @return {@code true} if the operation fully completed
     * @throws IOException if an unrecoverable error occurred performing the {@link SocketChannel#write} operation
     */
    @MultiplexerOnly
    protected boolean nonBlockingFlush(DirectByteBufferPool pool) throws IOException {
        ByteBuffer tmpBuffer;
        // take ownership of the remaining buffer
        do {
            // The CAS swaps the stored buffer for null. If releaseRemainingBuffer runs at the same
            // time, only one of the two obtains the buffer and releases it.
            tmpBuffer = remainingBuffer;
            if (tmpBuffer == null) {
                // nothing left to write
                return true;
            }
        }
        while (!casRemainingBuffer(tmpBuffer, null));

        // From here this method owns tmpBuffer. Every path below either releases it to the pool or
        // stores it back via setRemainingBuffer.
        int written;
        try {
            written = writeBuffer(tmpBuffer);
        }
        catch (IOException e) {
            // The buffer was detached above and nothing else refers to it, so it is released
            // before rethrowing.
            pool.release(tmpBuffer);

            throw e;
        }

        if (tmpBuffer.hasRemaining()) {
            LOG.trace("Retry resulted in '{}' bytes being written, remaining buffer '{}'", written, tmpBuffer);

            // Stored back for the next write-ready retry. If the channel has closed meanwhile,
            // setRemainingBuffer releases it at once.
            setRemainingBuffer(tmpBuffer, pool);
            return false;
        }

        LOG.trace("Retry resulted in '{}' bytes being written, DONE", written);

        pool.release(tmpBuffer);
        return true;
    }

    @Override
    @MultiplexerOnly
    public CompletableFuture<Integer> nonBlockingWrite(ByteBuffer buffer, DirectByteBufferPool pool,
                                                       MultiplexerExecutor mgr) {
        try {
            //first we try to write immediately
            if (nonBlockingWriteImmediate(buffer, pool)) {
                return COMPLETED_FUTURE_ZERO;
            }
            else {
                //the socket is full, so we have to schedule a write to happen when the socket is not full
                //this is achieved by registering a callback with the multiplexer to run when the socket can be
                //written again
                return flushWhenWriteReady(mgr);
            }
        }
        catch (IOException e) {
            // the buffer has already been released by nonBlockingWriteImmediate
            final CompletableFuture<Integer> result = new CompletableFuture<>();
            result.completeExceptionally(e);
            return result;
        }
    }

    /**
     * Non blocking write into the socket's buffer.
     * <p>
     * @param buffer - owned by the sender
     * @return true if the buffer is fully written
     * @throws IOException
     */
    @Override
    @MultiplexerOnly
    public boolean nonBlockingWriteImmediate(ByteBuffer buffer, DirectByteBufferPool pool) throws IOException {
        // A new write must wait until nonBlockingFlush has drained any earlier partial write,
        // because only one remaining buffer is held.
        if (remainingBuffer != null) {
            throw new IllegalStateException("previous write has not completed; remaining buffer=" + remainingBuffer);
        }

        int written;
        try {
            // From here the caller's buffer is owned by this channel. It is released on a full
            // write or on error, or kept as the remaining buffer after a partial write.
            written = writeBuffer(buffer);
        }
        catch (IOException e) {
            pool.release(buffer);

            throw e;
        }

        // buffer has not been fully written
        if (buffer.hasRemaining()) {
            LOG.trace("Partial write of '{}' bytes, remaining buffer '{}'", written, buffer);
            setRemainingBuffer(buffer, pool);
            return false;
        }

        // free buffer
        pool.release(buffer);

        return true;
    }

    /**
     * The minimum number of bytes that can be read from this channel. The return value represents a read buffer
     * size, so zero implies an arbitrary/infinite number of bytes can be read
     */
    @Override
    public int minimumReadBufferSize() {
        // arbitrary buffer size - this channel can read as many bytes as you like
        return 0;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    /**
     * @return true if bytes already taken from the socket wait to be read
     */
    boolean hasPendingInput() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @param buffer the data to read into
     * @return the number of bytes read, or -1 if the end of stream has been reached or the channel is closed
     */
    @Override
    public int read(ByteBuffer buffer) {
        try {
            int read;
            try {
                read = this.socketChannel.read(buffer);
                // Only bytes actually read are counted; 0 and -1 are not recorded.
                if (read > 0) {
                    this.networkContext.getNetworkStatistics().updateNetworkInbound(read);
                }
            }
            catch (ClosedChannelException e) {
                // A channel closed underneath the read is reported as end of stream rather than as
                // an error.
                read = -1;
            }
            return read;
        } catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    /**
     * Register for read.
     */
    @Override
    public final void registerForRead() {
        this.networkContext.getSelector().registerForRead(this.socketChannel);
    }

    /**
     * Sets the buffer which is used when a call to nonBlockingWrite does
     * not make all the remaining data within <code><var>buf</var></code> being
     * flushed into the kernel buffers.
     * <p>
     * Note that if the channel is not open then no remaining buffer is kept.
     * @param buffer to keep as remaining buffer for subsequent calls to flush.
     */
    @MultiplexerOnly
    private void setRemainingBuffer(ByteBuffer buffer, DirectByteBufferPool pool) {
        REMAINING_BUFFER.lazySet(this, buffer);

        // isOpen is used as ordering mechanism as closeSelector will set them in the opposite order
        if (!isOpen()) {
            releaseRemainingBuffer(pool);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        sb.append('@');
        sb.append(hexHashCode());
        sb.append('[');
        sb.append(this.socketChannel.isConnected() ? "connected" : "disconnected");
        sb.append(" local=");
        sb.append(getLocalAddress());

        InetSocketAddress directRemoteAddress = getDirectRemoteAddress();
        if (this.proxiedRemoteAddress != null) {
            sb.append(" remote=");
            sb.append(this.proxiedRemoteAddress);
            sb.append(" proxied via ");
            sb.append(directRemoteAddress);
        }
        else {
            sb.append(" remote=");
            sb.append(directRemoteAddress);
        }
        return sb.toString();
    }

    /**
     * Writes the specified byte buffer to this channel, flushing to the network
     * if required.
     *
     * @param buffer  the data to write
     * @param timeout the flush timeout (ms)
     * @return the number of bytes written
     */
    @Override
    public int write(ByteBuffer buffer, long timeout) {
        try {
            // The count is taken first because writeBuffer advances the position. The full count
            // is returned since flushBuffer either writes the rest or throws.
            final int bytes = buffer.remaining();
            writeBuffer(buffer);
            if (buffer.hasRemaining()) {
                flushBuffer(buffer, timeout);
            }
            return bytes;
        } catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    /**
     * Marks the channel closed, requests the closing of the underlying
     * {@link SocketChannel} and releases the last remaining buffer.
     * <p>
     * This method must only be called on the selector thread.
     */
    @MultiplexerOnly
    private boolean doCloseSelector(DirectByteBufferPool pool) {
        this.closed = true;
        this.inputClosed = true;
        OUTBOUND_STATE_UPDATER.compareAndSet(this, 0, 1);
        // Same order as close(): flags first, then a deferred socket close, then the remaining
        // buffer is released straight away on this thread.
        this.networkContext.getSelector().request(selector -> {
            try {
                if (LOG.isTraceEnabled()) { LOG.trace("doCloseSelector(): {} {}", hexHashCode(), socketChannel); }
                socketChannel.close();
            }
            catch (IOException e) {
                DiffusionInterruptedException.ioException(e);
            }
        });
        releaseRemainingBuffer(pool);
        return true;
    }

    /**
     * Closes the outbound part of a channel, trying to satisfy
     * any outstanding write backlogs first. The future completes when all pending
     * data has been written and the outbound has been shutdown.<br>
     * Returns a future that completes when the outbound part of
     * the channel has been shutdown and all data written.
     * If there is pending data to be flushed and the future has not
     * completed in {@link #serverCloseGracePeriod}ms, it is completed exceptionally.
     * @param pool to queue remaining data
     * @param competable to use to try and complete sending of data
     */
    @MultiplexerOnly
    private CompletableFuture<Integer> doNonBlockingCloseOutbound(DirectByteBufferPool pool, final MultiplexerExecutor competable) {
        final long startTime = SystemTime.currentTimeMillis();

        LOG.debug("nonBlockingCloseOutbound() {}", this);

        try {
            if (doCloseOutbound(pool)) {
                LOG.debug("nonBlockingCloseOutbound() complete {}", this);

                return COMPLETED_FUTURE_ZERO;
            }
            else {
                LOG.trace("nonBlockingCloseOutbound() flushing pending data {}", this);

                final CompletableFuture<Integer> result = new CompletableFuture<>();
                onReadyToWrite(competable, new MultiplexerExecutor.Task() {
                    private int retries = 0;

                    @Override
                    public void execute(DirectByteBufferPool pool) {
                        try {
                            if (doCloseOutbound(pool)) {
                                LOG.debug("nonBlockingCloseOutbound() complete {}", this);

                                result.complete(retries);
                            }
                            else {
                                retries++;

                                if (retries > 0 && SystemTime.currentTimeMillis() - startTime > serverCloseGracePeriod) {
                                    throw new IOException("Timeout in non-blocking close of channel");
                                }

                                // more attempts to flush data
                                onReadyToWrite(competable, this);
                            }
                        }
                        catch (IOException e) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Error in nonBlockingCloseOutbound() after {} tries in {}ms {}",
                                    retries, (SystemTime.currentTimeMillis() - startTime), NetworkChannel.this, e);
                            }

                            // no point in continuing to try and close the channel
                            doCloseSelector(pool);

                            result.completeExceptionally(e);
                        }
                    }
                });

                return result;
            }
        }
        catch (IOException e) {
            // Any failure while closing the outbound side closes the whole channel and is reported
            // through an already failed future rather than thrown.
            LOG.debug("Error in nonBlockingCloseOutbound(), closing channel {}", this, e);

            // no point in continuing to try and close the channel
            doCloseSelector(pool);

            final CompletableFuture<Integer> result = new CompletableFuture<>();
            result.completeExceptionally(e);

            return result;
        }
    }

    @MultiplexerOnly
    private void onReadyToWrite(final MultiplexerExecutor executor, final MultiplexerExecutor.Task task) {
        // The write-ready callback passes the task to the executor instead of running it inside
        // the callback.
        this.networkContext.getSelector().registerForWrite(this.socketChannel, () -> releaseTaskToExecutor(executor, task));
    }


    /**
     * Atomically performs a compare and set of the current remaining buffer to "newBuffer".
     * @param oldBuffer the previous buffer
     * @param newBuffer the new buffer
     * @return {@code true} if successful.
     */
    private boolean casRemainingBuffer(ByteBuffer oldBuffer, ByteBuffer newBuffer) {
        return REMAINING_BUFFER.compareAndSet(this, oldBuffer, newBuffer);
    }

    /**
     * Creates an {@link NetworkChannel}
     */
    protected NetworkChannel(NetworkChannel other) {
        this(other.socketChannel, other.networkContext, other.proxiedRemoteAddress);
    }

    /**
     * Data left over from a partially completed non-blocking write.
     */
    private volatile ByteBuffer remainingBuffer;

    /**
     * Fields for tracking close/shutdown status.
     * <p>
     * {@link #outboundClosed} is 0 while the outbound side is open and 1 once it is shut down.
     */
    private volatile boolean closed = true;
    /**
     * These defaults mark the channel closed; the constructor always overwrites them from the
     * socket's state.
     */
    private volatile boolean inputClosed = true;
    private volatile int outboundClosed = 1;

    /**
     * The underlying socket channel.
     */
    private final SocketChannel socketChannel;

    /**
     * Provides access to the selector, buffers and network statistics
     */
    private final NetworkContext networkContext;

    /**
     * The address reported instead of the actual remote address when asked via {@link #getRemoteAddress()},
     * or {@code null}.
     */
    private final InetSocketAddress proxiedRemoteAddress;

    private InetSocketAddress getDirectRemoteAddress() {
        InetAddress inetAddress = this.socketChannel.socket().getInetAddress();
        // getInetAddress is null while the socket is unconnected, so null is returned instead of
        // an address.
        if (inetAddress == null) {
            return null;
        }
        return new InetSocketAddress(inetAddress, this.socketChannel.socket().getPort());
    }

    private String hexHashCode() {
        // Uses the socket channel's hash, so a channel and its proxied copies log the same id.
        return Integer.toHexString(socketChannel.hashCode());
    }

    private NetworkChannel(SocketChannel socketChannel, NetworkContext networkContext, InetSocketAddress proxiedRemoteAddress) {
        this.socketChannel = socketChannel;
        this.networkContext = networkContext;
        this.proxiedRemoteAddress = proxiedRemoteAddress;

        // synchronize with channel status
        this.closed = !socketChannel.isOpen();
        // The outbound side counts as shut down if the socket is already closed or its output was
        // shut down before this channel was created.
        OUTBOUND_STATE_UPDATER.set(this, this.closed || socketChannel.socket().isOutputShutdown() ? 1 : 0);
        this.inputClosed = this.closed || socketChannel.socket().isInputShutdown();
    }

    /**
     * Pass a task onto the given executor to be executed in the multiplexer thread to allow the task to
     * fulfill a socket write operation
     */
    static private void releaseTaskToExecutor(MultiplexerExecutor executor, MultiplexerExecutor.Task task) {
        executor.executeInMultiplexer(task);
    }

    /**
     * Sets the grace period allowed for a non-blocking close of the outbound side of a channel.
     *
     * @param serverCloseGracePeriod - the timeout in ms
     */
    static void setServerCloseGracePeriod(int serverCloseGracePeriod) {
        // Changes the grace period for all channels, because the field is static.
        NetworkChannel.serverCloseGracePeriod = serverCloseGracePeriod;
    }

    /**
     * Returns the number of bytes written.
     *
     * @param buffer to write, cannot be <code>null</code>.
     * @return 0 &le; N &le; buffer.remaining()
     */
    private int writeBuffer(ByteBuffer buffer) throws IOException {
        final int remaining = buffer.remaining();
        // In non-blocking mode fewer bytes than remaining, including 0, may be accepted. The
        // position advances by the returned count.
        final int bytes = this.socketChannel.write(buffer);
        if (bytes < remaining) {
            LOG.trace("{}: Tried to write {} bytes, but only managed {}", this, remaining, bytes);
        }

        // Recorded even when 0 bytes were written.
        this.networkContext.getNetworkStatistics().updateNetworkOutbound(bytes);

        return bytes;
    }

    private void releaseRemainingBuffer(DirectByteBufferPool pool) {
        ByteBuffer tmpBuffer;
        // Swaps whatever is currently stored for null, so each stored buffer is obtained, and
        // released, by only one caller.
        do {
            tmpBuffer = remainingBuffer;
        } while(!casRemainingBuffer(tmpBuffer, null));

        if (tmpBuffer != null) {
            pool.release(tmpBuffer);
        }
    }

    /**
     * Rethrows any throwable without it having to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is rethrown unchanged and
        // this call never returns. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)" so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
