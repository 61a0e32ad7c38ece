package com.dortaria.diffusion.message;

import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.content.encoding.ZlibCompression;
import com.dortaria.diffusion.io.bytes.ByteBufferIBytes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;

import net.jcip.annotations.Immutable;

/**
 * Value-based fastpath topic value/delta message.
 *
 */
@Immutable
public final class ClientTopicMessage implements Message {

    /**
     * Read once at class load. When true, ZLIB bodies are kept exactly as received, still
     * compressed.
     */
    private static final boolean DISABLE_DECOMPRESSION = //
        Boolean.getBoolean("diffusion.disabledecompression");

    private final byte messageType;
    private final int topicId;
    private final IBytes data;

    private ClientTopicMessage(byte messageType, int topicId, IBytes data) {
        this.messageType = messageType;
        this.topicId = topicId;
        this.data = data;
    }

    /**
     * Parses a message.
     *
     * @param messageType - the message type.
     * @param encoding - message encoding.
     * @param message - message.
     * @return the parsed message.
     * @throws ParseMessageException the message cannot be parsed.
     */
    public static ClientTopicMessage parse(
            byte messageType,
            MessageEncoding encoding,
            ByteBuffer message)
                throws ParseMessageException {
        // Consumes the 4-byte topic ID at the buffer's position. Fewer than 4 remaining bytes
        // throws BufferUnderflowException, not ParseMessageException.
        int topicId = message.getInt();
        IBytes data;

        if (encoding == MessageEncoding.ZLIB && !DISABLE_DECOMPRESSION) {
            // Everything after the topic ID is the compressed body. It is copied into an array
            // because the decompressor takes an array and range.
            int compressedLength = message.remaining();
            byte[] compressedData = new byte[compressedLength];
            message.get(compressedData);

            try {
                data = //
                    ZlibCompression //
                        .forThread()
                        .decompress(compressedData, 0, compressedLength)
                        .toIBytes();
            } catch (DataFormatException e) {
                // Corrupt zlib data is reported as a parse failure rather than a runtime
                // exception.
                throw new ParseMessageException("Failed to decompress message", e);
            }
        } else {
            // The body is taken from the remaining bytes, and then the buffer is marked fully
            // consumed. The cast to Buffer keeps the call binding to the Java 8 position(int)
            // signature.
            data = ByteBufferIBytes.wrapBuffer(message);
            ((Buffer) message).position(message.limit());
        }

        return new ClientTopicMessage(messageType, topicId, data);
    }

    /**
     * @see Message#billedCost().
     */
    @Override
    public int billedCost() {
        return MessageBilling.billingUnits(this);
    }

    /**
     * @return the size of the body of the message.
     */
    @Override
    public int bodySize() {
        return data.length();
    }

    /**
     * @return a private copy of the message body.
     */
    public IBytes getBody() {
        // Copies the bytes so the caller cannot affect the data shared with other readers.
        return IBytesUtils.wrap(data.toByteArray());
    }

    /**
     * @return the shared body of the message, without copying.
     */
    public IBytes getBodyShared() {
        // Callers must not modify the returned bytes, as every holder of this message sees them.
        return data;
    }

    /**
     * @return the message type.
     */
    public byte getMessageType() {
        return messageType;
    }

    /**
     * @return the relevant topic ID.
     */
    public int getTopicId() {
        return topicId;
    }

    /**
     * @see Message#size(ConnectionInfo).
     */
    @Override
    public int size(ConnectionInfo connectionInfo) {
        // The size is the body alone; no type byte or header is counted.
        return bodySize();
    }

    @Override
    public String toString() {
        IBytes body = data;

        // Give the message a representation that doesn't dump all of its data.
        StringBuilder builder = new StringBuilder(256);
        builder.append(MessageTypes.getMessageTypeName(messageType));
        builder.append(' ');
        builder.append(body.length());
        builder.append(" bytes [");
        // At most 100 bytes are shown in hex, and "..." marks a longer body.
        body.appendHex(builder, 100);
        if (body.length() > 100) {
            builder.append("] ...");
        } else {
            builder.append(']');
        }

        return builder.toString();
    }

    @Override
    public void write(ByteBuffer buf, ConnectionInfo connectionInfo) {
        // This message is only ever parsed here; writing it in either form throws.
        throw new UnsupportedOperationException();
    }

    /**
     * @see Message#writeWithPollingHeader(OutputStream, ConnectionInfo)
     */
    @Override
    public void writeWithPollingHeader(OutputStream os, ConnectionInfo connectionInfo) {
        throw new UnsupportedOperationException();
    }

}
