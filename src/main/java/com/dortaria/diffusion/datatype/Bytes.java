package com.dortaria.diffusion.datatype;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An immutable sequence of bytes: the binary form of a value.
 */
public interface Bytes {

    /**
     * @return the number of bytes
     */
    int length();

    /**
     * @return a copy of the bytes
     */
    byte[] toByteArray();

    /**
     * Write the bytes to a stream.
     *
     * @param out the stream
     */
    void copyTo(OutputStream out);

    /**
     * @return a stream that reads the bytes
     */
    InputStream asInputStream();
}
