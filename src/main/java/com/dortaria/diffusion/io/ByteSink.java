package com.dortaria.diffusion.io;

import java.nio.ByteBuffer;

/**
 * A destination for bytes written from buffers.
 */
public interface ByteSink {

    /**
     * Write the remaining bytes of a buffer, blocking until all are written.
     *
     * @param buffer the data to write
     * @param timeout the write timeout in milliseconds
     * @return the number of bytes written
     */
    int write(ByteBuffer buffer, long timeout);
}
