package com.dortaria.diffusion.io.bytes;

import com.dortaria.diffusion.utils.string.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import java8.util.function.Consumer;

import net.jcip.annotations.NotThreadSafe;
import net.jcip.annotations.ThreadSafe;

/**
 * An {@link IBytes} implementation backed by a {@link ByteBuffer}.
 *
 */
@ThreadSafe
public final class ByteBufferIBytes extends AbstractIBytes {

    /**
     * start and end are absolute indices into source. The buffer's own position and limit are not
     * part of this instance's state.
     */
    private final ByteBuffer source;
    private final int start;
    private final int end;

    /**
     * static slice.
     *
     * @param source the byte buffer.
     * @param start the start position.
     * @param end the end position.
     * @param consumer the consumer that will be given a sliced buffer.
     */
    private static void slice(
        ByteBuffer source,
        int start,
        int end,
        Consumer<ByteBuffer> consumer) {
        // Work on a duplicate so the shared buffer's position and limit are never changed.
        source = source.duplicate();
        // Save the position and limit
        int origPosition = source.position();
        // Position and limit are saved so the buffer is left as found even when the consumer
        // throws.
        int origLimit = source.limit();

        // Restrict the buffer to the requested range
        ((Buffer) source).limit(end).position(start);
        // The limit is set before the position, because setting a start beyond the old limit first
        // would throw. The consumer sees exactly start to end.
        try {
            consumer.accept(source);
        } finally {

            // Restore limit and position
            ((Buffer) source).limit(origLimit).position(origPosition);
        }
    }

    /**
     * @param source
     *            the ByteBuffer to wrap. The position() of the source marks the
     *            start of the bytes to wrap, while the limit() of the source
     *            marks the end. The position is advanced to the limit by this
     *            method. You are free to change the position and restore as
     *            required as this is not retained by this IBytes.
     * @return IBytes wrapping the given ByteBuffer.
     */
    public static IBytes wrapBuffer(ByteBuffer source) {
        // Heap buffers become array slices. arrayOffset is added because position is relative to
        // the buffer, so arrayOffset 8 with position 2 gives array index 10.
        int start = source.position();
        int end = source.limit();

        IBytes result;
        if (source.hasArray()) {
            result = ArrayIBytesFactory.wrapPartial(
                source.array(),
                source.arrayOffset() + start,
                end - start);
        } else {
            // Other buffers are retained, not copied, so later writes to the buffer are visible
            // through this instance.
            result = new ByteBufferIBytes(source, start, end);
        }
        ((Buffer) source).position(end);
        return result;
    }

    @Override
    public void appendHex(StringBuilder sb, int maxLength) {
        // At most maxLength bytes from start are rendered. For example, start 5, maxLength 3 and
        // end 20 render indices 5 to 7.
        final byte[] bytes = new byte[Math.min(maxLength, end - start)];
        slice(source, start, start + bytes.length, clone -> clone.get(bytes));
        StringUtils.appendHex(sb, bytes, 0, bytes.length);
    }

    @Override
    public InputStream asInputStream() {
        return asIBytesInputStream();
    }

    @Override
    public void copyTo(ByteBuffer buffer) {
        // The target receives the whole range and must have end - start bytes remaining.
        slice(source, start, end, buffer::put);
    }

    @Override
    public int length() {
        return end - start;
    }

    @Override
    public byte[] toByteArray() {
        byte[] array = new byte[end - start];
        slice(source, start, end, clone -> clone.get(array));
        return array;
    }

    private ByteBufferIBytes(ByteBuffer source, int start, int end) {
        this.source = source;
        this.start = start;
        this.end = end;
    }

    @Override
    public IBytesInputStream asIBytesInputStream() {
        return new ByteInputStreamImpl();
    }

    @Override
    public void copyTo(OutputStream out) {
        try {
            for (int index = start; index < end; index++) {
                // An absolute get leaves the source's position untouched.
                byte b = source.get(index);
                out.write(b);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @NotThreadSafe
    private final class ByteInputStreamImpl extends IBytesInputStream {
        private int position;
        private int mark;

        ByteInputStreamImpl() {
            // The stream position is an absolute buffer index, so it starts at start and not at
            // zero.
            this.position = start;
        }

        @Override
        public int available() {
            return end - position;
        }

        @Override
        public void mark(int readLimit) {
            mark = position;
        }

        @Override
        public int read(ByteBuffer target, int maxLength) {
            int pos = position;
            int length = end - pos;
            if (length <= 0) {
                return 0;
            } else {
                int sliceLength = Math.min(maxLength, length);
                slice(
                    source,
                    pos,
                    pos + sliceLength,
                    target::put);
                position += sliceLength;
                return sliceLength;
            }
        }

        @Override
        public void reset() {
            position = mark;
        }

        @Override
        public void resetToMark(Object mark) {
            position = (int) mark;
        }

        @Override
        public long skip(long n) {
            int pos = position;
            // Taking the minimum with the remaining count keeps the value within int range before
            // the cast.
            int skipped = (int) Math.min(n, end - pos);
            position += skipped;
            return skipped;
        }

        @Override
        public IBytes toBytes(int maxLength) {
            int newEnd = position + Math.min(maxLength, end - position);
            if (position >= newEnd) {
                return EMPTY_BYTES;
            } else if (position == 0 && newEnd == end) {
                return ByteBufferIBytes.this;
            } else {
                return new ByteBufferIBytes(source, position, newEnd);
            }
        }

        @Override
        public Integer recordMark() {
            return position;
        }

        @Override
        public int read() {
            if (position < end) {
                int index = position;
                ++position;
                // Masking maps signed bytes to 0 to 255, so -1 stays reserved for end of stream.
                return source.get(index) & 0xFF;
            } else {
                return -1;
            }
        }

        @Override
        public int read(byte[] b, int off, int len) {
            ArrayUtilities.checkBounds(b, off, len);
            int pos = position;
            int avail = end - pos;
            if (avail <= 0) {
                return -1;
            }
            int readLength = Math.min(len, avail);
            if (readLength > 0) {
                int newPos = pos + readLength;
                slice(
                    source,
                    pos,
                    newPos,
                    slice -> slice.get(b, off, readLength));
                // Position moves only after the copy, so a failing copy leaves the stream where it
                // was.
                position = newPos;
            }
            return readLength;
        }
    }
}
