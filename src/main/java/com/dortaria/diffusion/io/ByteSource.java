package com.dortaria.diffusion.io;

import java.nio.ByteBuffer;

/**
 * A source of bytes read into buffers.
 */
public interface ByteSource {

    /**
     * Read into a buffer.
     *
     * @param buffer the buffer to read into
     * @return the number of bytes read, or -1 at end of stream
     */
    int read(ByteBuffer buffer);

    /**
     * Close the source.
     */
    void close();
}
