package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;

/**
 * A {@link NetworkChannel} that encrypts with TLS. Callers read and write plain bytes; the socket
 * carries TLS records.
 */
public final class SSLNetworkChannel extends NetworkChannel {

    private final SSLEngine engine;
    /** TLS bytes read from the socket and not yet unwrapped; ready to be written into. */
    private ByteBuffer netIn;
    /** True if the last unwrap found only part of a record in {@link #netIn}. */
    private boolean netInShort;
    /** Plain bytes unwrapped and not yet delivered; ready to be read. */
    private ByteBuffer appIn;

    /**
     * Constructor.
     *
     * @param channel the connected channel to layer TLS on
     * @param context the TLS context, or null for the default
     * @param clientMode true on the client side
     * @param peerHost the host name of the peer
     * @param verifyHost the host name to verify the peer certificate against, or null to skip
     * @param inputBufferSize the input buffer size
     * @param outputBufferSize the output buffer size
     * @throws NoSuchAlgorithmException if there is no default TLS context
     */
    public SSLNetworkChannel(
        NetworkChannel channel,
        SSLContext context,
        boolean clientMode,
        String peerHost,
        String verifyHost,
        int inputBufferSize,
        int outputBufferSize) throws NoSuchAlgorithmException {
        super(channel);
        final SSLContext sslContext = context != null ? context : SSLContext.getDefault();
        final String engineHost = verifyHost != null ? verifyHost : peerHost;
        engine = engineHost != null
            ? sslContext.createSSLEngine(engineHost, channel.getSocketChannel().socket().getPort())
            : sslContext.createSSLEngine();
        engine.setUseClientMode(clientMode);
        if (verifyHost != null) {
            final SSLParameters parameters = engine.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            engine.setSSLParameters(parameters);
        }
        if (clientMode && peerHost != null) {
            SNIExtensionEnabler.enableSNI(engine, peerHost);
        }
        netIn = ByteBuffer.allocate(Math.max(inputBufferSize, engine.getSession().getPacketBufferSize()));
        appIn = ByteBuffer.allocate(Math.max(outputBufferSize, engine.getSession().getApplicationBufferSize()));
        ((Buffer) appIn).flip();
    }

    /**
     * Perform the TLS handshake, blocking until it completes.
     *
     * @param buffer a buffer of the caller, not used: the channel keeps its own
     * @param timeout the write timeout in milliseconds
     * @throws IOException if the handshake fails
     */
    public void handShake(ByteBuffer buffer, long timeout) throws IOException {
        engine.beginHandshake();
        for (;;) {
            switch (engine.getHandshakeStatus()) {
            case NEED_WRAP:
                super.write(wrap(ByteBuffer.allocate(0)), timeout);
                break;
            case NEED_UNWRAP:
            case NEED_UNWRAP_AGAIN:
                if (unwrap() < 0) {
                    throw new EOFException("TLS handshake ended by peer");
                }
                break;
            case NEED_TASK:
                Runnable task;
                while ((task = engine.getDelegatedTask()) != null) {
                    task.run();
                }
                break;
            default:
                return;
            }
        }
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public int read(ByteBuffer buffer) {
        try {
            if (!appIn.hasRemaining() && unwrap() < 0 && !appIn.hasRemaining()) {
                return -1;
            }
            final int count = Math.min(appIn.remaining(), buffer.remaining());
            final ByteBuffer slice = appIn.duplicate();
            ((Buffer) slice).limit(slice.position() + count);
            buffer.put(slice);
            ((Buffer) appIn).position(appIn.position() + count);
            return count;
        }
        catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int write(ByteBuffer buffer, long timeout) {
        final int bytes = buffer.remaining();
        try {
            do {
                super.write(wrap(buffer), timeout);
            } while (buffer.hasRemaining());
        }
        catch (SSLException e) {
            throw sneakyThrow(e);
        }
        return bytes;
    }

    @Override
    public boolean nonBlockingWriteImmediate(ByteBuffer buffer, DirectByteBufferPool pool) throws IOException {
        // A record carries at most 16K of plain bytes.
        final ByteBuffer records =
            pool.provide((buffer.remaining() / 16384 + 1) * engine.getSession().getPacketBufferSize());
        try {
            while (buffer.hasRemaining()) {
                final SSLEngineResult result;
                try {
                    result = engine.wrap(buffer, records);
                }
                catch (SSLException e) {
                    pool.release(records);
                    throw e;
                }
                if (result.getStatus() != SSLEngineResult.Status.OK) {
                    pool.release(records);
                    throw new SSLException("TLS wrap failed: " + result.getStatus());
                }
            }
        }
        finally {
            pool.release(buffer);
        }
        ((Buffer) records).flip();
        return super.nonBlockingWriteImmediate(records, pool);
    }

    @Override
    boolean hasPendingInput() {
        return appIn.hasRemaining() || (netIn.position() > 0 && !netInShort);
    }

    /**
     * Encrypt as much of a buffer as fits in one record.
     *
     * @return the TLS bytes, ready to be written
     */
    private ByteBuffer wrap(ByteBuffer plain) throws SSLException {
        ByteBuffer out = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        for (;;) {
            final SSLEngineResult result = engine.wrap(plain, out);
            if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                out = ByteBuffer.allocate(out.capacity() * 2);
                continue;
            }
            if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
                throw new SSLException("TLS engine closed");
            }
            ((Buffer) out).flip();
            return out;
        }
    }

    /**
     * Read TLS bytes from the socket and decrypt them into {@link #appIn}.
     *
     * @return the plain bytes now available, or -1 at end of stream
     */
    private int unwrap() throws IOException {
        appIn.compact();
        try {
            for (;;) {
                ((Buffer) netIn).flip();
                final SSLEngineResult result = engine.unwrap(netIn, appIn);
                netInShort = result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW;
                netIn.compact();
                switch (result.getStatus()) {
                case OK:
                    if (appIn.position() > 0 || result.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NEED_UNWRAP) {
                        return appIn.position();
                    }
                    if (netIn.position() > 0) {
                        continue;
                    }
                    break;
                case BUFFER_OVERFLOW:
                    appIn = grow(appIn);
                    continue;
                case BUFFER_UNDERFLOW:
                    if (!netIn.hasRemaining()) {
                        netIn = grow(netIn);
                    }
                    break;
                default:
                    return -1;
                }
                final int read = super.read(netIn);
                if (read < 0) {
                    return -1;
                }
                if (read == 0 && !isBlocking()) {
                    return appIn.position();
                }
            }
        }
        finally {
            ((Buffer) appIn).flip();
        }
    }

    /**
     * @param buffer a buffer being written into
     * @return a buffer twice the size holding the same bytes
     */
    private static ByteBuffer grow(ByteBuffer buffer) {
        final ByteBuffer larger = ByteBuffer.allocate(buffer.capacity() * 2);
        ((Buffer) buffer).flip();
        return larger.put(buffer);
    }

    private boolean isBlocking() {
        return getSocketChannel().isBlocking();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
