package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.io.ByteSource;
import com.dortaria.diffusion.io.bytebuffer.serialisation.ByteBufferDeserialiser;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * Common logic for all outbound connections.
 */
public abstract class AbstractOutboundHandshake implements OutboundHandshake {

    private final ServerDetails serverDetails;

    private final ScheduledExecutorService backgroundThreadPool;

    /**
     * Constructor.
     *
     * @param serverDetails the description of the server to connect to.
     * @param backgroundThreadPool the thread-pool for executing background tasks.
     */
    protected AbstractOutboundHandshake(
        ServerDetails serverDetails,
        ScheduledExecutorService backgroundThreadPool) {
        this.serverDetails = serverDetails;
        this.backgroundThreadPool = backgroundThreadPool;
    }

    /**
     * @return the description of the server to connect to.
     */
    protected final ServerDetails getServerDetails() {
        return serverDetails;
    }

    /**
     * Reads from the channel until a connection response can be deserialised.
     *
     * @param channel to read from.
     * @param readBuffer buffers to read from.
     * @param deserialiser to deserialise with.
     * @return the deserialised {@link ConnectionResponse}.
     */
    @SneakyThrows
    protected final ConnectionResponse readConnectionResponse(
        final ByteSource channel,
        final ByteBuffer readBuffer,
        final ByteBufferDeserialiser deserialiser) {
        Object result;

        // Every retry decodes again from this position, so bytes from earlier reads are kept and
        // re-read together with the new ones.
        final int origPos = readBuffer.position();
        for (;;) {
            // The current limit marks the end of data already in the buffer. New bytes are
            // appended after it.
            final int origLim = readBuffer.limit();
            // An empty buffer goes straight to reading.
            if (readBuffer.hasRemaining()) {
                result = deserialiser.read(readBuffer);
                if (ByteBufferDeserialiser.DeserialisationResult.decode(result)
                    != ByteBufferDeserialiser.DeserialisationResult.INSUFFICIENT_DATA) {
                    // Any result other than INSUFFICIENT_DATA ends the loop.
                    break;
                }
            }
            ((Buffer) readBuffer).position(origLim);
            ((Buffer) readBuffer).limit(readBuffer.capacity());
            if (!readBuffer.hasRemaining()) {
                throw new ConnectionException(
                    "Response larger than read buffer");
            }
            // Before this read, position is moved to the old limit and limit to capacity.
            // Afterwards the window is reset to run from origPos to the end of the new data.
            final int read = readWithTimeout(channel, readBuffer);
            if (read == -1) {
                throw new ConnectionException(
                    "EOF before response read");
            }
            ((Buffer) readBuffer).limit(readBuffer.position());
            ((Buffer) readBuffer).position(origPos);
        }

        ConnectionResponse response = (ConnectionResponse) ByteBufferDeserialiser.DeserialisationResult
            .deserialisedValue(result);
        response.getCode().checkSuccess();
        return response;
    }

    /**
     * Reads from the channel, closing it if the read does not complete within
     * the connection timeout.
     *
     * @param channel to read from
     * @param readBuffer buffer to read into
     * @return the number of bytes read, or -1 at end of stream
     */
    protected final int readWithTimeout(final ByteSource channel, final ByteBuffer readBuffer) {
        Future<?> timeout;
        // The connection timeout is in milliseconds. If the read has not returned by then, the
        // channel is closed.
        timeout = backgroundThreadPool.schedule(
            channel::close,
            serverDetails.getConnectionTimeout(),
            TimeUnit.MILLISECONDS);
        try {
            return channel.read(readBuffer);
        }
        finally {
            // Cancelled in finally, so a read that returns or throws leaves no pending close
            // behind.
            timeout.cancel(true);
        }
    }
}
