package com.dortaria.diffusion.comms.websocket;

import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;
import com.dortaria.diffusion.utils.CharsetUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java8.util.concurrent.ThreadLocalRandom;
import java8.util.function.Supplier;

/**
 * WebSocket constants.
 *
 */
public final class WebSocketConstants {
    /** The upgrade header */
    public static final String UPGRADE_HEADER = "upgrade";
    /** The WebSocket header */
    public static final String UPGRADE_HEADER_VALUE = "WebSocket";

    /** The accept header */
    public static final String WEBSOCKET_ACCEPT = "Sec-WebSocket-Accept";
    /** The key header */
    public static final String SEC_WEBSOCKET_KEY = "sec-websocket-key";
    /** The version header */
    public static final String SEC_WEBSOCKET_VERSION = "sec-websocket-version";
    /** The origin header */
    public static final String ORIGIN_HEADER = "origin";
    /** The websocket protocol header */
    public static final String WEBSOCKET_PROTOCOL_HEADER = "sec-websocket-protocol";

    /** The websocket type for a close message */
    public static final byte CLOSE_OPCODE = (byte) 8;

    /**
     * Creates a WebSocket frame length and optional mask
     *
     * @param buffer
     *            The buffer to write to
     * @param bytesToWrite
     *            The number of bytes to write, not including the frame length
     *            and masking key
     * @param masked
     *            true if the data should be masked
     * @return The masking key or 0 if the frame wasn't masked
     */
    public static int writeWSFrameLengthAndMask(
        ByteBuffer buffer,
        int bytesToWrite,
        boolean masked)
    {
        // Writes from the length byte onward. The caller writes the first frame byte and, when
        // masked, must XOR the payload with the returned key.
        int key = 0;

        // Masked data has the high bit set in the length and then a 4 byte key

        final byte maskFlag = masked ? MASK_FLAG : 0;

        // Lengths below 126 fit in the length byte itself. 126 and 127 mark a 16-bit or 64-bit
        // length that follows. Example: 200 writes marker 126, then two bytes holding 200.
        if (bytesToWrite < 126) {
            buffer.put((byte) (maskFlag | (byte) bytesToWrite));
        } else if (bytesToWrite < (1 << 16)) {
            buffer.put((byte) (maskFlag | PAYLOAD_LENGTH_SIZE2));
            // The short cast keeps the low 16 bits, and readers mask them back to 0 to 65535.
            buffer.putShort((short) bytesToWrite);
        } else {
            buffer.put((byte) (maskFlag | PAYLOAD_LENGTH_SIZE8));
            // An int is widened here, so the top bit of the 64-bit length is always clear.
            buffer.putLong(bytesToWrite);
        }

        if (masked) {
            // Each masked frame gets a fresh random key.
            key = ThreadLocalRandom.current().nextInt();
            buffer.putInt(key);
        }

        return key;
    }

    /**
     * Determine the length of a WebSocket frame
     *
     * @param messageLength
     *            The length of the message payload
     * @param includeMask
     *            true if the frame includes masking key
     * @return The total length of the frame
     */
    public static int wsFrameLength(int messageLength, boolean includeMask) {
        // Two bytes for the first byte and the length byte, plus 2 or 8 for an extended length.
        // The thresholds must match writeWSFrameLengthAndMask. Example: a 200-byte masked payload
        // gives 200 + 4 + 4 = 208.
        int length = messageLength < 126 ? messageLength + 2 :
            messageLength < (1 << 16) ? messageLength + 4 :
                messageLength + 10;
        return length + (includeMask ? 4 : 0);
    }
    /** Continuation is "0" so < TEXT_FRAME */
    public static final byte CONTINUATION_OPCODE = (byte) 0;
    /** Websocket type for text frames */
    public static final byte TEXT_FRAME_OPCODE = (byte) 1;
    /** Websocket type for binary frames */
    public static final byte BINARY_FRAME_OPCODE = (byte) 2;
    /** The first frame byte of a final binary frame */
    public static final byte BINARY_FRAME_PREFIX = (byte) -126;
    /** The websocket type for a ping message */
    public static final byte PING_OPCODE = (byte) 9;
    /** The websocket type for a pong message */
    public static final byte PONG_OPCODE = (byte) 10;
    /** WebSocket convention Payload length is 16 bits and follows frame */
    public static final byte PAYLOAD_LENGTH_SIZE2 = 126;
    /** WebSocket convention Payload length is 64 bits and follows frame */
    public static final byte PAYLOAD_LENGTH_SIZE8 = 127;
    /** The FIN flag, set on the final frame of a message */
    public static final byte FIN_FLAG = (byte) (1 << 7);
    /** Is the payload masked with a XOR key */
    public static final byte MASK_FLAG = (byte) (1 << 7);
    /**
     * The magic GUID set in the Sec-WebSocket-Accept header as described in the
     * specification
     */
    public static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    /** The Origin header bytes to write in an HTTP upgrade response */
    public static final byte[] SEC_WEBSOCKET_ORIGIN_BYTES = CharsetUtils.stringToASCII("Sec-WebSocket-Origin: ");
    /** The Sec-WebSocket-Accept header name bytes to write in an HTTP upgrade response */
    public static final byte[] WEBSOCKET_ACCEPT_BYTES = CharsetUtils.stringToASCII("Sec-WebSocket-Accept: ");
    /**
     * The Sec-WebSocket-Key request header name bytes to parse in an HTTP
     * request
     */
    public static final byte[] SEC_WEBSOCKET_KEY_BYTES = CharsetUtils.stringToASCII("Sec-WebSocket-Key: ");
    /**
     * The magic GUID bytes
     */
    public static final byte[] WEBSOCKET_GUID_BYTES = CharsetUtils.stringToASCII(WEBSOCKET_GUID);

    /** HTTP upgrade first line to write in an HTTP upgrade response */
    public static final String WEB_SOCKET_HTTP_RESPONSE_V10 = "HTTP/1.1 101 Switching Protocols";

    /** HTTP upgrade first line bytes to write in an HTTP upgrade response */
    public static final byte[] WEB_SOCKET_HTTP_RESPONSE_V10_CRLF_BYTES
        = CharsetUtils.stringToASCII(WEB_SOCKET_HTTP_RESPONSE_V10 + "\r\n");

    /** The websocket Upgrade header bytes to write in an HTTP upgrade response */
    public static final byte[] UPGRADE_CRLF_BYTES = CharsetUtils.stringToASCII("Upgrade: " + UPGRADE_HEADER_VALUE + "\r\n");
    /** The Connection header bytes to write in an HTTP upgrade response */
    public static final byte[] CONNECTION_CRLF_BYTES = CharsetUtils.stringToASCII("Connection: Upgrade" + "\r\n");
    /** The Sec-WebSocket-Version header bytes */
    public static final byte[] SEC_WEBSOCKET_VERSION_HEADER_BYTES = CharsetUtils.stringToASCII("Sec-WebSocket-Version: 13");

    /** Fetches a reusable SHA1 digest */
    public static final FastThreadLocal<MessageDigest> HTTP_SHA1
        = FastThreadLocal.withInitial((Supplier<MessageDigest>) () -> {
            // A MessageDigest keeps state between calls, so each thread gets its own instance.
            try {
                return MessageDigest.getInstance("SHA1");
            } catch (final NoSuchAlgorithmException e) {
                // SHA1 is expected to be available on every Java platform
                throw new ExceptionInInitializerError(e);
            }
        });

    /** This API is not meant to be instantiated */
    private WebSocketConstants() {
        // Private constructor
    }
}
