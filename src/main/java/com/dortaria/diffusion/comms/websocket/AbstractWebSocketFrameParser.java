package com.dortaria.diffusion.comms.websocket;

import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.BINARY_FRAME_OPCODE;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.CLOSE_OPCODE;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.CONTINUATION_OPCODE;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.FIN_FLAG;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.MASK_FLAG;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.PAYLOAD_LENGTH_SIZE2;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.PAYLOAD_LENGTH_SIZE8;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.PING_OPCODE;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.PONG_OPCODE;
import static com.dortaria.diffusion.comms.websocket.WebSocketConstants.TEXT_FRAME_OPCODE;

import com.dortaria.diffusion.io.bytebuffer.serialisation.DeserialisationException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import java8.util.function.IntFunction;

import lombok.SneakyThrows;

import net.jcip.annotations.Immutable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract class that provides common functionality for WebSocket frame
 * parsers.
 *
 * @param <R>
 *            The result type
 * @param <T>
 *            The error type
 */
public abstract class AbstractWebSocketFrameParser<R, T extends Exception> {

    /**
     * The functional type of the delegate to which we pass messages.
     *
     * @param <R>
     *            The result type
     * @param <T>
     *            The error type
     */
    @FunctionalInterface
    public interface Delegate<R, T extends Exception> {

        /**
         * Receives the unmasked payload, positioned at its start and limited to its end.
         */
        R apply(ByteBuffer buffer, int responseCode);
    }

    /** Should the server require WebSocket frames from clients to be masked? */
    private static final boolean REQUIRE_WEBSOCKET_MASK = Boolean.parseBoolean(
        System.getProperty("diffusion.connection.websockets.requireMask", "false"));

    private static final Logger LOG = LoggerFactory.getLogger(AbstractWebSocketFrameParser.class);

    /** The fragment weight */
    private static final int FRAGMENT_WEIGHT = Integer.getInteger("diffusion.ws.fragmentweight", 50);

    /**
     * The delegate.
     */
    private final Delegate<R, T> delegate;

    /** The maximum allowed message size */
    private final int maximumMessageSize;

    /** Is this client or server side? */
    private final boolean isClient;

    /**
     * Checks if there is suitable data to handle a control frame. If there
     * is then return the result of the delegate. If not return null.
     *
     * @param opcode
     *            a byte
     * @param buffer
     *            a byte buffer.
     * @param responseMapper
     *            a map of reason codes to response value.
     * @return the result of the delegate for the frame.
     */
    private R handleControlFrame(byte opcode, ByteBuffer buffer, IntFunction<R> responseMapper) {
        // Null means a data opcode, which callers take as the signal to pass the payload on to the
        // delegate.
        R result = null;
        switch (opcode) {
        case CLOSE_OPCODE:
            // The payload has already been unmasked here, so the status code is read in clear.
            int responseCode = readResponseCode(buffer);
            result = responseMapper.apply(responseCode);
            break;
        case PING_OPCODE:
            LOG.trace("Ignoring PING frame");
            // discarded() is a sentinel compared by identity, so ping and pong frames never reach
            // the delegate.
            result = discarded();
            break;
        case PONG_OPCODE:
            LOG.trace("Ignoring PONG frame");
            result = discarded();
            break;
        default:
            // Only CLOSE, PING and PONG are handled here
            break;
        }
        return result;
    }

    /**
     * Creates an {@link AbstractWebSocketFrameParser}
     *
     * @param delegate
     *            The delegate to pass messages to.
     * @param maximumMessageSize
     *            A maximum message size
     * @param isClient
     *            Is this the client side?
     */
    public AbstractWebSocketFrameParser(
            Delegate<R, T> delegate,
            int maximumMessageSize,
            boolean isClient) {
        this.delegate = delegate;
        this.maximumMessageSize = maximumMessageSize;
        this.isClient = isClient;
    }

    /**
     * Unmasks each collected frame and copies the data payloads forward from index 0, joining them
     * into one contiguous message. Each payload lies after its own header, so the write position
     * never passes the read position and copying in place overwrites no unread bytes.
     */
    private R handleCompleteFragmentList(List<WebSocketFrameData> fragments, ByteBuffer buffer, IntFunction<R> responseMapper) {
        ByteBuffer result = buffer.duplicate();
        result.position(0);
        ByteBuffer part = buffer.duplicate();
        for (WebSocketFrameData frame : fragments) {
            part.limit(frame.nextFrame()).position(frame.payloadStart());
            frame.maskPayload(part);

            // A close frame between fragments ends the message at once. Ping and pong are skipped
            // and not copied.
            R controlResult = handleControlFrame(frame.opcode(), part, responseMapper);
            if (controlResult == null) {
                result.put(part);
            } else if (controlResult != discarded()) {
                return controlResult;
            }
        }

        // After the flip, the joined message runs from 0 to the number of payload bytes.
        result.flip();
        // part's limit is the end of the last fragment, where the next frame starts.
        int totalSize = part.limit();
        return callDelegate(result, totalSize, buffer.limit(), totalSize - result.limit());
    }

    /**
     * Lets the checked DeserialisationException escape without a throws clause.
     */
    @SneakyThrows
    private R handleFragment(WebSocketFrameData startFrame, ByteBuffer buffer, IntFunction<R> responseMapper) {
        List<WebSocketFrameData> fragments = new ArrayList<>();
        int totalSize = startFrame.length();
        int totalFragments = 1;

        fragments.add(startFrame);

        // Fragments are only parsed here, not unmasked. On underflow, readFrame can rewind and
        // reparse the same untouched bytes.
        buffer.position(startFrame.nextFrame());

        while (buffer.hasRemaining()) {
            WebSocketFrameData frame = parseFrame(buffer);

            // We have at least one frame, therefore if null throw underflow exception
            if (frame == null) {
                // The header was read but its payload has not fully arrived. readFrame catches
                // this and waits for more data.
                throw new BufferUnderflowException();
            }

            fragments.add(frame);
            buffer.position(frame.nextFrame());

            switch (frame.opcode()) {
            case CONTINUATION_OPCODE:
                totalSize += frame.length();
                totalFragments++;

                // Checked per fragment, so an oversized message fails before it is complete.
                if (totalSize > maximumMessageSize) {
                    throw MaxMessageSizeException.logWithoutStackTrace(
                        "Received fragmented WebSocket data of " + totalSize
                        + " bytes exceeding the configured maximum message size of "
                        + maximumMessageSize + " bytes");
                }

                // Quick guard against a high metadata/data ratio
                if (totalFragments > 3
                    && (totalFragments * FRAGMENT_WEIGHT) > maximumMessageSize) {
                    // Example: with a weight of 50 and a maximum of 1000 bytes, the 21st fragment
                    // fails. With three fragments or fewer the check never applies.
                    throw new DeserialisationException("Processed fragments exceed allowed complexity: "
                        + totalSize + " bytes split into " + fragments.size() + " fragments");
                }

                // Only a FIN continuation completes the message. The whole list, including
                // interleaved control frames, is handled then.
                if (frame.isFin()) {
                    return handleCompleteFragmentList(fragments, buffer, responseMapper);
                }
                break;
            default:
                // Control frames may arrive between fragments. Any other opcode here is rejected.
                if (!isControl(frame.opcode())) {
                    throw new DeserialisationException("A frame of opcode "
                        + Integer.toHexString(frame.opcode())
                        + " has interleaved a fragmented frame message.");
                }
            }

        }

        // The buffer ran out before a FIN continuation arrived. readFrame treats this as
        // insufficient data.
        throw new BufferUnderflowException();
    }

    private static boolean isControl(int opcode) {
        return opcode == CLOSE_OPCODE
            || opcode == PING_OPCODE
            || opcode == PONG_OPCODE;
    }

    /**
     * Reads one frame header and leaves the buffer at the payload start. Returns null when the
     * payload is not yet fully buffered. A truncated header throws BufferUnderflowException from
     * the reads instead.
     */
    private WebSocketFrameData parseFrame(ByteBuffer buffer) {

        byte frameByte = buffer.get();

        byte lengthAndMaskFlag = buffer.get();

        // Clearing the mask bit leaves the low seven bits: either an inline length, or 126 or 127
        // marking an extended length.
        int messageLength = readMessageLength(buffer, (byte) (lengthAndMaskFlag & ~MASK_FLAG));

        // The opcode is the low four bits of the first byte
        byte opcode = (byte) (frameByte & 0x0f);

        // The masking key follows the extended length, so this must run after readMessageLength.
        int mask = readMask(buffer, lengthAndMaskFlag);

         if (buffer.remaining() < messageLength) {
            return null;
        }

        // payloadStart is the current position, past the header, the extended length and the key.
        return new WebSocketFrameData(frameByte, messageLength, opcode, mask, buffer.position());
    }

    @SneakyThrows
    private int readMask(ByteBuffer buffer, byte lengthAndMaskFlag) {
        boolean isMasked = (lengthAndMaskFlag & MASK_FLAG) == MASK_FLAG;

        int mask = 0;
        if (isMasked) {
            // A client rejects any masked frame. Only the server side reads a key.
            if (isClient) {
                throw new DeserialisationException("Received masked message from server");
            }

            mask = buffer.getInt();
        } else if (!isClient && REQUIRE_WEBSOCKET_MASK) {
            // On the server side, unmasked frames are accepted unless the
            // diffusion.connection.websockets.requireMask property is true.
            throw new DeserialisationException("Received unmasked message from client");
        }

        // Zero marks an unmasked frame, and maskPayload skips it.
        return mask;
    }

    @SneakyThrows
    private int readMessageLength(ByteBuffer buffer, byte messageLength) {
        long length;
        if (messageLength == PAYLOAD_LENGTH_SIZE2) {
            // Masking the short gives an unsigned length from 0 to 65535.
            length = buffer.getShort() & 0xffff;
        } else if (messageLength == PAYLOAD_LENGTH_SIZE8) {
            length = buffer.getLong();
            // A 64-bit length with its top bit set reads as negative here.
            if (length < 0) {
                throw new DeserialisationException("Invalid length");
            }
        } else {
            length = messageLength;
        }

        // A length equal to the maximum is accepted. This runs before the payload is awaited,
        // so an oversized frame fails on its header alone.
        if (length > maximumMessageSize) {
            throw MaxMessageSizeException.logWithoutStackTrace(
                    "Received WebSocket data frame of " + length
                    + " bytes exceeding the configured maximum message size of "
                    + maximumMessageSize + " bytes");
        }

        // The cast is lossless because length is at most maximumMessageSize, which is an int.
        return (int) length;
    }

    private static int readResponseCode(ByteBuffer buffer) {
        // A close payload, if present, starts with a two-byte unsigned status code.
        if (buffer.remaining() >= 2) {
            return buffer.getShort() & 0xffff;
        } else {
            // No status code present in the close frame
            return 1005;
        }
    }

    /**
     * Calls the delegate and repositions the buffer after the message.
     *
     * @param toPass
     * @param messageEnd
     * @param batchEnd
     * @param consumed
     * @return the delegate result
     */
    private R callDelegate(ByteBuffer toPass, int messageEnd, int batchEnd, int consumed) {
        // If the delegate reports insufficient data while more frames follow in the batch, this
        // message is skipped and reported as discarded. If it was the last message, the buffer is
        // cleared. Otherwise the buffer is reopened to batchEnd and positioned at the next frame.
        R result = callDelegate(toPass, consumed);
        if (result == insufficientData()) {
            if (messageEnd < batchEnd) {
                toPass.limit(batchEnd).position(messageEnd);
                return discarded();
            }

            // Nothing further is buffered, so the buffer is emptied for the next read.
            toPass.clear();
            return insufficientData();
        }

        toPass.limit(batchEnd).position(messageEnd);
        return result;
    }

    /**
     * Calls the delegate. This is separate to the entry method to give
     * better optimisation possibilities.
     *
     * @param toPass
     * @param consumed
     * @return the delegate result
     */
    protected R callDelegate(ByteBuffer toPass, int consumed) {
        return delegate.apply(toPass, consumed);
    }

    /**
     * Reads a WebSocket frame
     *
     * @param buffer
     *            The buffer to read from
     * @param responseMapper
     *            Maps reason codes to results
     * @return The result of the operation
     */
    public final R readFrame(ByteBuffer buffer, IntFunction<R> responseMapper) {
        // Rewind point. Any incomplete frame is reparsed from here on the next call.
        int batchStart = buffer.position();

        try {
            WebSocketFrameData startFrame = parseFrame(buffer);

            if (startFrame == null) {
                buffer.position(batchStart);
                // compact moves the partial frame to index 0 so more data can be appended after
                // it.
                buffer.compact();
                return insufficientData();
            }

            // A continuation is not valid as the first frame of a message.
            startFrame.checkInitialOpcode();

            if (startFrame.isFin()) {
                // Unmasked in place before the control handler or delegate reads it.
                startFrame.maskPayload(buffer);

                // messageEnd holds the end of all buffered data, and messageStart the end of this
                // frame, where the next one begins.
                int messageEnd = buffer.limit();
                int messageStart = startFrame.nextFrame();
                // Limiting to this frame stops either handler from reading into the next frame.
                buffer.limit(messageStart);

                R controlResult = handleControlFrame(startFrame.opcode(), buffer, responseMapper);

                if (controlResult != null) {
                    // Restores the full batch, positioned at the next frame.
                    buffer.limit(messageEnd).position(messageStart);
                    return controlResult;
                }

                // Position is now the payload start, so the last argument is this frame's header
                // size.
                return callDelegate(buffer, messageStart, messageEnd, buffer.position() - batchStart);
            }

            // A non-final data frame: continuations are collected until FIN.
            return handleFragment(startFrame, buffer, responseMapper);
        } catch (BufferUnderflowException ex) {
            // The header bytes ran out. Rewind and compact, the same as for an incomplete payload.
            buffer.position(batchStart);
            buffer.compact();
            return insufficientData();
        }
    }

    /**
     * Sentinel for frames consumed without a delegate result. Callers compare it by identity.
     */
    protected abstract R discarded();

    /**
     * @return the result object to return when there is not enough data
     */
    protected abstract R insufficientData();

    /**
     * The parsed header of one frame. Its offsets index the buffer it was read from and hold only
     * while those bytes stay in place.
     */
    @Immutable
    private static final class WebSocketFrameData {
        /** The first frame byte for the current frame. */
        private final byte frameByte;

        /** The length of this frame. */
        private final int length;

        /** The opcode for the current frame. */
        private final byte opcode;

        /** Any mask. */
        private final int mask;

        /** The payload start index. */
        private final int payloadStart;

        /**
         * Constructor.
         * @param frameByte
         * @param length
         * @param opcode
         * @param mask
         * @param payloadStart
         */
        WebSocketFrameData(
                byte frameByte,
                int length,
                byte opcode,
                int mask,
                int payloadStart) {
            this.frameByte = frameByte;
            this.length = length;
            this.opcode = opcode;
            this.mask = mask;
            this.payloadStart = payloadStart;
        }

        /**
         * XORs eight bytes at a time with the key repeated twice, then finishes the tail byte by
         * byte. Example: a length of 13 masks bytes 0 to 7 in bulk and bytes 8 to 12 in the loop
         * below.
         */
        private void doMaskPayload(ByteBuffer buffer) {
            // Rounding down to a multiple of eight keeps the key phase at zero where the tail
            // starts.
            int numBytesToMask = length & ~7;
            if (numBytesToMask > 0) {
                // The payload and the doubled key are read in the same byte order, so each payload
                // byte stays paired with the right key byte.
                buffer.order(ByteOrder.nativeOrder());

                final ByteBuffer maskBuffer = ByteBuffer.allocate(8);
                maskBuffer.putInt(0, mask);
                maskBuffer.putInt(4, mask);
                long maskLong = maskBuffer.order(ByteOrder.nativeOrder()).getLong(0);

                for (int i = payloadStart; i < payloadStart + numBytesToMask; i += 8) {
                    buffer.putLong(i, buffer.getLong(i) ^ maskLong);
                }

                // Header fields are read as big-endian, so the order must be restored.
                buffer.order(ByteOrder.BIG_ENDIAN);
            }

            for (int i = numBytesToMask; i < length; i++) {
                // Byte i takes key byte i mod 4, most significant first. For i = 9 the shift is
                // 16, giving the second key byte.
                byte maskByte = (byte) (mask >> ((3 - (i & 3)) * Byte.SIZE));
                buffer.put(payloadStart + i, (byte) (maskByte ^ buffer.get(payloadStart + i)));
            }
        }

        /**
         * Check the opcode.
         */
        @SneakyThrows
        void checkInitialOpcode() {
            // Continuation (0) is excluded because a message cannot start with one.
            switch (opcode) {
            case TEXT_FRAME_OPCODE:
            case BINARY_FRAME_OPCODE:
            case CLOSE_OPCODE:
            case PING_OPCODE:
            case PONG_OPCODE:
                break;
            default:
                throw new DeserialisationException(
                        "A websocket frame ["
                            + Integer.toHexString(frameByte)
                            + "||"
                            + frameByte
                            + "] with unknown opcode "
                            + Integer.toHexString(opcode)
                            + " was received, likely data corruption");
            }
        }

        /**
         * @return true if this is the FIN flag.
         */
        boolean isFin() {
            // FIN is the top bit of the first frame byte.
            return (frameByte & FIN_FLAG) != 0;
        }

        /**
         * @return The frame length
         */
        int length() {
            return length;
        }

        /**
         * Mask the payload, regardless of opcode.
         * @param buffer
         */
        void maskPayload(ByteBuffer buffer) {
            if (mask != 0) {
                doMaskPayload(buffer);
            }
        }

        /**
         * @return the end of the message
         */
        int nextFrame() {
            // Index just past the payload, where the next frame header begins.
            return payloadStart + length;
        }

        /**
         * @return the opcode
         */
        byte opcode() {
            return opcode;
        }

        /**
         * @return the payload start index.
         */
        int payloadStart() {
            return payloadStart;
        }
    }
}
