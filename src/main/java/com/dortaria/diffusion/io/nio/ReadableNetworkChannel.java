package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.io.ByteSource;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * A channel that is read when the selector finds it readable.
 */
public interface ReadableNetworkChannel extends ByteSource {

    /**
     * @param size the buffer size
     * @return a buffer to read into
     */
    ByteBuffer bufferForReading(int size);

    /**
     * @return the address of the peer
     */
    InetSocketAddress getRemoteAddress();

    /**
     * @return the smallest read buffer this channel can use, 0 for any
     */
    int minimumReadBufferSize();

    /**
     * Shut down the input, then the output, then close.
     *
     * @param executor runs pending writes
     * @param onComplete run once closed
     */
    void nonBlockingCloseInbound(MultiplexerExecutor executor, Runnable onComplete);

    /**
     * Ask the selector to report the channel readable again.
     */
    void registerForRead();
}
