/*
 * Represents the zero-length sequence: every method does nothing or reports end of data. Every
 * call shares one stream and one zero-length array, which works because neither holds state that a
 * read could change.
 */
package com.dortaria.diffusion.io.bytes;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * An empty {@link IBytes}.
 *
 */
final class EmptyIBytes extends AbstractIBytes {
    private static final byte[] EMPTY = new byte[0];

    /**
     * One stream serves every caller because it has no position or mark that could be shared.
     */
    private final IBytesInputStream emptyStream = new EmptyBytesInputStream();

    EmptyIBytes() {
    }

    @Override
    public void appendHex(StringBuilder sb, int maxLength) {
    }

    @Override
    public InputStream asInputStream() {
        return asIBytesInputStream();
    }

    @Override
    public IBytesInputStream asIBytesInputStream() {
        return emptyStream;
    }

    @Override
    public void copyTo(ByteBuffer byteBuffer) {
    }

    @Override
    public void copyTo(OutputStream out) {
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public byte[] toByteArray() {
        return EMPTY;
    }

    @Override
    public String toString() {
        return "[Empty bytes]";
    }

    private static final class EmptyBytesInputStream extends IBytesInputStream {
        @Override
        public int read() {
            return -1;
        }

        @Override
        public IBytes toBytes(int maxLength) {
            return IBytes.EMPTY_BYTES;
        }

        @Override
        public int read(ByteBuffer buffer, int maxLength) {
            return 0;
        }

        @Override
        public int available() {
            return 0;
        }

        @Override
        public void mark(int readLimit) {
        }

        @Override
        public Object recordMark() {
            // No position exists, so the cookie is null, and resetToMark ignores whatever it is
            // given.
            return null;
        }

        @Override
        public void reset() {
        }

        @Override
        public void resetToMark(Object mark) {
        }
    }
}
