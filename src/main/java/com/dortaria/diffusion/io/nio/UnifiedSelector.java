/*
 * Runs one selector thread that watches many socket channels. Write readiness runs a one-shot
 * callback on the selector thread. Read readiness hands a Reader to an execution pool, which reads
 * the channel and passes the bytes to its handler. Other threads never touch the selector; they
 * queue actions with request, and the selector thread drains that queue before each select.
 * Interest in an event is dropped as soon as it is reported, so a channel is not reported readable
 * again until its Reader asks for more.
 */
package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;
import com.dortaria.diffusion.utils.io.IOUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import java8.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A selector thread serving reads and write readiness for many channels. Reads run on an
 * execution pool; the selector only watches and dispatches.
 */
public final class UnifiedSelector implements SelectorOperations {
    private static final Logger LOG = LoggerFactory.getLogger(UnifiedSelector.class);

    private final Selector selector;
    private final Thread thread;
    /**
     * Holds actions queued from any thread, run only on the selector thread, so all interest and
     * attachment changes happen on that one thread.
     */
    private final Queue<Consumer<Selector>> requests = new ConcurrentLinkedQueue<>();
    /**
     * Checked by the selector loop on every pass; volatile so that a stop called from another
     * thread is seen.
     */
    private volatile boolean running;

    /**
     * Constructor.
     *
     * @param name the thread name
     * @throws IOException if no selector can be opened
     */
    public UnifiedSelector(String name) throws IOException {
        selector = Selector.open();
        thread = new Thread(this::run, name);
        thread.setDaemon(true);
    }

    /**
     * Start the selector thread.
     */
    public void start() {
        running = true;
        thread.start();
    }

    /**
     * Stop the selector thread, closing the channels it watches.
     *
     * @param timeout milliseconds to wait for the thread
     */
    public void stop(long timeout) {
        running = false;
        // Wakes a blocked select so the loop rechecks running and exits, closing the watched
        // channels in run's finally block.
        selector.wakeup();
        try {
            thread.join(timeout);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void cancel(SocketChannel channel) {
        // keyFor is null for a channel never registered with this selector, so cancelling it does
        // nothing.
        request(s -> {
            final SelectionKey key = channel.keyFor(s);
            if (key != null) {
                key.cancel();
            }
        });
    }

    @Override
    public void request(Consumer<Selector> action) {
        // The wakeup makes a select that is already blocked return, so the action runs on the next
        // pass rather than after the next I/O event.
        requests.add(action);
        selector.wakeup();
    }

    @Override
    public void registerForRead(SocketChannel channel) {
        request(s -> interest(channel).addInterest(SelectionKey.OP_READ));
    }

    @Override
    public void registerForWrite(SocketChannel channel, Runnable onWritable) {
        request(s -> {
            final Registration registration = interest(channel);
            if (registration != null) {
                // One writer is kept per channel; registering again before the channel becomes
                // writable replaces the earlier callback.
                registration.writer = onWritable;
                registration.addInterest(SelectionKey.OP_WRITE);
            }
        });
    }

    @Override
    public void registerForInitialRead(
        ExecutionPool pool,
        int bufferSize,
        ReadChannelHandler handler,
        ByteBuffer initialBuffer) {

        final NetworkChannel channel = handler.getChannel();
        // Bytes count as unread only when an initial buffer with remaining bytes is given; a
        // buffer with position 0 and limit 120 is handed to the handler at once instead of waiting
        // for the socket.
        final boolean unread = initialBuffer != null && initialBuffer.hasRemaining();
        final ByteBuffer buffer;
        if (initialBuffer == null) {
            buffer = channel.bufferForReading(Math.max(bufferSize, channel.minimumReadBufferSize()));
        }
        else {
            buffer = initialBuffer;
            // An initial buffer with nothing left is reused for reading, cleared so the next read
            // fills it from the start.
            if (!unread) {
                ((Buffer) buffer).clear();
            }
        }
        final Reader reader = new Reader(pool, channel, handler, buffer, unread);
        request(s -> {
            final Registration registration = interest(channel.getSocketChannel());
            if (registration != null) {
                registration.reader = reader;
                // Leftover bytes are dispatched straight away because they are already off the
                // socket, so the selector would never report them.
                if (unread) {
                    reader.dispatch();
                }
                else {
                    registration.addInterest(SelectionKey.OP_READ);
                }
            }
        });
    }

    /**
     * The registration of a channel, created on first use. Selector thread only.
     */
    private Registration interest(SocketChannel channel) {
        SelectionKey key = channel.keyFor(selector);
        if (key == null || !key.isValid()) {
            if (!channel.isOpen()) {
                return null;
            }
            try {
                channel.configureBlocking(false);
                // Registers with no interest ops and a fresh Registration attached; callers add
                // OP_READ or OP_WRITE afterwards. A closed channel or a failed register, such as
                // for a key that is cancelled but not yet removed by a select, gives null, and the
                // callers then skip their action.
                key = channel.register(selector, 0, new Registration());
            }
            catch (IOException | RuntimeException e) {
                LOG.debug("Failed to register {}", channel, e);
                return null;
            }
        }
        final Registration registration = (Registration) key.attachment();
        // The Registration is created without a key, so the key is set on every lookup before
        // addInterest or removeInterest uses it.
        registration.key = key;
        return registration;
    }

    private void run() {
        try {
            while (running) {
                Consumer<Selector> action;
                // Queued actions run before each select so that the interest changes they make are
                // in force while the thread blocks; a failing action is logged and the loop goes
                // on.
                while ((action = requests.poll()) != null) {
                    try {
                        action.accept(selector);
                    }
                    catch (RuntimeException e) {
                        LOG.warn("Selector request failed", e);
                    }
                }
                selector.select();
                final Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    final SelectionKey key = keys.next();
                    // The selector never clears its selected set itself, so without this removal
                    // the key would be handled again after the next select.
                    keys.remove();
                    ready(key);
                }
            }
        }
        catch (IOException e) {
            LOG.warn("Selector failed", e);
        }
        finally {
            // Whether the loop stopped or the selector failed, every channel still registered is
            // closed along with the selector.
            for (SelectionKey key : selector.keys()) {
                IOUtils.closeQuietly(key.channel());
            }
            IOUtils.closeQuietly(selector);
        }
    }

    private static void ready(SelectionKey key) {
        final Registration registration = (Registration) key.attachment();
        try {
            final int ready = key.readyOps();
            if ((ready & SelectionKey.OP_WRITE) != 0) {
                // Write interest is removed and the writer cleared before it runs, so it fires
                // once for each registerForWrite; a writer that needs more room must register
                // again.
                registration.removeInterest(SelectionKey.OP_WRITE);
                final Runnable writer = registration.writer;
                registration.writer = null;
                if (writer != null) {
                    writer.run();
                }
            }
            if ((ready & SelectionKey.OP_READ) != 0 && registration.reader != null) {
                // Read interest is dropped before dispatch, so the channel is not reported again
                // while the Reader runs; readMore adds it back.
                registration.removeInterest(SelectionKey.OP_READ);
                registration.reader.dispatch();
            }
        }
        catch (CancelledKeyException e) {
            LOG.trace("Key cancelled {}", key);
        }
    }

    /**
     * The handlers of a channel. Selector thread only.
     */
    private static final class Registration {
        private SelectionKey key;
        private Reader reader;
        private Runnable writer;

        void addInterest(int op) {
            if (key.isValid()) {
                key.interestOps(key.interestOps() | op);
            }
        }

        void removeInterest(int op) {
            key.interestOps(key.interestOps() & ~op);
        }
    }

    /**
     * Reads a channel on the execution pool and passes the bytes to its handler.
     * Only one read of a channel runs at a time: the selector stops reporting the channel until
     * the read asks for more.
     */
    private final class Reader implements Runnable {
        private final ExecutionPool pool;
        private final NetworkChannel channel;
        private ReadChannelHandler handler;
        private ByteBuffer buffer;
        /**
         * True while the buffer holds bytes, ready to be read, that no handler has seen yet.
         */
        private boolean unread;

        Reader(ExecutionPool pool, NetworkChannel channel, ReadChannelHandler handler, ByteBuffer buffer, boolean unread) {
            this.pool = pool;
            this.channel = channel;
            this.handler = handler;
            this.buffer = buffer;
            this.unread = unread;
        }

        void dispatch() {
            pool.execute(handler.inboundThreadAffinityKey(), this);
        }

        @Override
        public void run() {
            try {
                // The buffer is in write mode here and is flipped after the read so the handler
                // sees the new bytes; when unread is set it is already in read mode and the socket
                // read is skipped.
                if (!unread) {
                    final int read = channel.read(buffer);
                    if (read < 0) {
                        handler.handleEOF();
                        finish();
                        handler.closeTask();
                        return;
                    }
                    ((Buffer) buffer).flip();
                }
                unread = false;
                handle();
            }
            catch (IOException e) {
                finish();
                handler.closeTaskOnError(e);
            }
            catch (RuntimeException e) {
                finish();
                handler.closeTaskOnError(new IOException(e));
            }
        }

        private void handle() throws IOException {
            final ReadControlSource.ReadControl control = handler.handleInput(buffer);
            switch (control.getAction()) {
            case PARTIAL:
                // The handler compacted the unread bytes to the front.
                if (!buffer.hasRemaining()) {
                    // The handler left the buffer in write mode with no room, so it is doubled: a
                    // full 8192-byte buffer becomes a 16384-byte one holding the same 8192 bytes
                    // at position 8192, and the old buffer goes back to the pool.
                    final ByteBuffer larger = channel.bufferForReading(buffer.capacity() * 2);
                    ((Buffer) buffer).flip();
                    larger.put(buffer);
                    release();
                    buffer = larger;
                }
                readMore();
                break;
            case SWITCH_HANDLER:
                handler = control.getNextHandler();
                continueWith();
                break;
            case SUSPENDED_COMPLETE:
                ((Buffer) buffer).clear();
                // Reading stops until the future completes; if it completes with an error, the
                // handler is closed as if the read had failed.
                control.resumeAction().whenComplete((v, t) -> {
                    if (t == null) {
                        readMore();
                    }
                    else {
                        finish();
                        handler.closeTaskOnError(t instanceof IOException ? (IOException) t : new IOException(t));
                    }
                });
                break;
            case SUSPENDED_SWITCH_HANDLER:
                // The buffer is not cleared, so bytes after the switch point still reach the next
                // handler through continueWith.
                control.resumeAction().whenComplete((next, t) -> {
                    if (t == null) {
                        handler = (ReadChannelHandler) next;
                        continueWith();
                    }
                    else {
                        finish();
                        handler.closeTaskOnError(t instanceof IOException ? (IOException) t : new IOException(t));
                    }
                });
                break;
            case CLOSE:
                finish();
                break;
            default:
                ((Buffer) buffer).clear();
                readMore();
            }
        }

        /**
         * Hand bytes still unread to the current handler, or read more.
         */
        private void continueWith() {
            if (buffer.hasRemaining()) {
                // Setting unread makes run skip the socket read and give the leftover bytes to the
                // new handler.
                unread = true;
                dispatch();
            }
            else {
                ((Buffer) buffer).clear();
                readMore();
            }
        }

        private void readMore() {
            // Input that is already off the socket but not yet delivered, such as decrypted TLS
            // bytes, never makes the selector report the channel, so the Reader is dispatched
            // again directly.
            if (channel.hasPendingInput()) {
                dispatch();
                return;
            }
            request(s -> {
                final Registration registration = interest(channel.getSocketChannel());
                if (registration != null) {
                    registration.reader = this;
                    registration.addInterest(SelectionKey.OP_READ);
                }
            });
        }

        private void finish() {
            release();
            // The zero-capacity buffer makes any later release skip the pool, so calling finish
            // twice does not return the same buffer twice.
            buffer = ByteBuffer.allocate(0);
        }

        private void release() {
            if (buffer.capacity() > 0) {
                channel.networkContext().getBufferPool().release(buffer);
            }
        }
    }
}
