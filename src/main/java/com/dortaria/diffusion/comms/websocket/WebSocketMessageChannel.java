package com.dortaria.diffusion.comms.websocket;

import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.io.bytebuffer.serialisation.ByteBufferDeserialiser;
import com.dortaria.diffusion.io.nio.MultiplexerExecutor;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.ReadControlSource;
import com.dortaria.diffusion.message.AbortNotificationMessage;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.message.MessageChannelFeeder;
import com.dortaria.diffusion.message.MessageChannelListener;
import com.dortaria.diffusion.message.MessageLogger;
import com.dortaria.diffusion.messagechannel.MessageChannelImpl;
import com.dortaria.diffusion.messagechannel.MessageChannelMultiplexerClient;
import com.dortaria.diffusion.messagechannel.ReadChannelHandlerMessageChannel;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.utils.unsafe.UnsafeAccess;
import com.dortaria.diffusion.utils.unsafe.UnsafeDirectByteBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 *
 * Websocket Message Channel
 *
 */
public final class WebSocketMessageChannel extends ReadChannelHandlerMessageChannel {

    //CHECKSTYLE:OFF
    private static final int ARRAY_BASE_OFFSET = UnsafeAccess.UNSAFE.arrayBaseOffset(byte[].class);
    //CHECKSTYLE:ON

    /**
     * The deserialiser used for deserialising binary messages.
     */
    private final WebSocketFrameDeserialiser messageDeserialiser;

    /**
     * Whether or not masking should be applied. The masking is performed only
     * if this is a client connection.
     */
    private final boolean isClient;

    /**
     * Constructor.
     * 
     * @param channel
     *            network channel
     * @param connectionInfo
     *            connection information
     * @param messageDeserialiser
     *            message deserialiser
     * @param outputBufferSize
     *            size of the output buffer
     * @param multiplexerClient
     *            multiplexer client
     * @param listener
     *            message channel listener
     * @param isClient
     *            flag to indicate whether side is client side.
     */
    public WebSocketMessageChannel(
            NetworkChannel channel,
            ConnectionInfo connectionInfo,
            WebSocketFrameDeserialiser messageDeserialiser,
            int outputBufferSize,
            MessageChannelMultiplexerClient multiplexerClient,
            MessageChannelListener listener,
            boolean isClient) {
        super(channel, connectionInfo, outputBufferSize, multiplexerClient, listener);

        this.messageDeserialiser = messageDeserialiser;
        this.isClient = isClient;
    }

    /**
     * Handles a close frame.
     * 
     * @param reason
     *            the close reason
     * @return always DISCARDED
     */
    private Object onCloseFrame(int reason) {
        close(MessageChannelClosedReason.REMOTE_CLOSE_REQUESTED, null);
        return ByteBufferDeserialiser.DeserialisationResult.DISCARDED;
    }

    private void writeMessageToBuffer(
            ConnectionInfo connectionInfo,
            Message message,
            int messageSize,
            ByteBuffer buffer) {
        // Write opcode - BINARY & FIN
        buffer.put((byte) 0x82);

        // Length and mask
        int mask = WebSocketConstants.writeWSFrameLengthAndMask(
                buffer,
                messageSize,
                this.isClient);

        // Write message
        writeMessageWithMask(
                buffer,
                message,
                connectionInfo,
                mask);

        // Logging
        MessageLogger.appendMessage(message);
    }

    /**
     * Write a message to the websocket buffer and add the mask.
     * 
     * @param buffer
     *            buffer to write to
     * @param message
     *            message to write
     * @param connectionInfo
     *            Connection information
     * @param mask
     *            int to xor
     */
    static void writeMessageWithMask(
            ByteBuffer buffer,
            Message message,
            ConnectionInfo connectionInfo,
            int mask) {
        // A zero mask means the frame is sent unmasked, so the payload is written as is and no XOR
        // pass is needed.
        if (mask == 0) {
            message.write(buffer, connectionInfo);
            return;
        }

        // Double up the mask
        long maskValue = mask & 0xFFFFFFFFL;
        // Repeat the 32-bit mask in both halves so one long XOR covers eight payload bytes; for
        // example, 0xA1B2C3D4 becomes 0xA1B2C3D4A1B2C3D4. The 0xFFFFFFFFL mask stops a negative
        // mask from sign-extending into the top half.
        maskValue = maskValue | (maskValue << Integer.SIZE);

        // The mask's phase starts at the first payload byte, which is the position after the frame
        // header.
        int start = buffer.position();
        message.write(
                buffer,
                connectionInfo);
        int end = buffer.position();

        // Strategy is
        // slip through the misaligned prefix and suffix a byte at a time, xor
        // the aligned middle a long at a time
        long addr;
        // Alignment is judged on the real memory address of index 0: the array base plus the
        // backing array offset for heap buffers, or the native address for direct buffers.
        if (buffer.hasArray()) {
            addr = ARRAY_BASE_OFFSET + buffer.arrayOffset();
        } else {
            addr = UnsafeDirectByteBuffer.getAddress(buffer);
        }

        // Example: with addr % 8 == 0, start 3 and end 21, bytes 3..7 are done singly, 8..15 as
        // one long, and 16..20 singly.
        int remainderToStart = (int) ((start + addr) % 8L);
        int remainderFromEnd = (int) ((addr + end) % 8L);
        int progressToLongBoundary = (8 - remainderToStart) % 8;

        // Clamping to end keeps payloads shorter than the misaligned prefix entirely in the
        // byte-wise pass.
        int largeStart = Math.min(start + progressToLongBoundary, end);
        xorByteByByte(buffer, maskValue, start, largeStart);
        // After the prefix consumes k bytes, rotate left by k bytes so the next mask byte is in
        // the top byte; for example, after 5 bytes the sixth mask byte leads.
        maskValue = Long.rotateLeft(maskValue, progressToLongBoundary * Byte.SIZE);
        // Never below largeStart, so the long loop does not run when the payload has no aligned
        // long inside it.
        int largeEnd = Math.max(end - remainderFromEnd, largeStart);

        // Assumes big-endian buffer order, so the top byte of maskValue lines up with the lowest
        // index, as in xorByteByByte. Each long consumes exactly eight bytes, so the mask phase is
        // unchanged after the loop.
        for (int i = largeStart; i < largeEnd; i += 8) {
            buffer.putLong(i, buffer.getLong(i) ^ maskValue);
        }
        xorByteByByte(buffer, maskValue, largeEnd, end);
    }

    /**
     * Applies mask bytes from the most significant down, starting again at the top for each call.
     * Callers pass ranges shorter than eight bytes.
     */
    private static void xorByteByByte(ByteBuffer buffer, long maskValue, int loStart, int loEnd) {
        int shift = 0;
        for (int i = loStart; i < loEnd; ++i) {
            buffer.put(i, (byte) (buffer.get(i) ^ (byte) ((maskValue >> ((7 - shift++) * Byte.SIZE)) & 0xff)));
        }
    }

    @MultiplexerOnly
    @Override
    protected void doSendMessages(
            MultiplexerState multiplexerState,
            Message message,
            MessageChannelFeeder messageFeeder,
            long sendOutBytes,
            MultiplexerExecutor multiplexerExecutor) {
        ConnectionInfo connectionInfo = getConnectionInfo();

        MessageChannelListener.SendResult sendResult;
        int numMessages = 1;
        int messageSize;
        int messagePayloadSize;

        // Counters for metrics
        int costOfMessagesSent;

        // Write first message

        // Account for the payload and the opcode
        messagePayloadSize = message.size(connectionInfo) + 1;

        // Create a buffer with more than space for the payload to leave space for framing
        ByteBuffer buffer = getChannel().bufferForWriting(
                multiplexerState.getDirectByteBufferPool(),
                Math.max(
                        getOutputBufferSize(),
                        WebSocketConstants.wsFrameLength(messagePayloadSize, this.isClient)));

        writeMessageToBuffer(
                connectionInfo,
                message,
                messagePayloadSize,
                buffer);

        costOfMessagesSent = message.billedCost();

        // Special case: abort
        if (message == AbortNotificationMessage.INSTANCE) {
            sendResult = MessageChannelListener.SendResult.ABORT;
        } else {
            for (;;) {
                // Only peek, so a message that does not fit stays queued for a later send.
                Message nextMessage = messageFeeder.peekMessage();

                if (nextMessage == null) {
                    sendResult = MessageChannelListener.SendResult.QUEUE_DRAINED;
                    break;
                }

                // Account for the payload and the opcode
                messagePayloadSize = nextMessage.size(connectionInfo) + 1;
                messageSize = WebSocketConstants.wsFrameLength(messagePayloadSize, this.isClient);

                if (messageSize > buffer.remaining()) {
                    // Not space for a message
                    sendResult = MessageChannelListener.SendResult.MESSAGES_PENDING;
                    break;
                }

                MessageChannelImpl.removePolled(messageFeeder, nextMessage);

                writeMessageToBuffer(
                        connectionInfo,
                        nextMessage,
                        messagePayloadSize,
                        buffer);

                ++numMessages;

                // Counters for metrics
                costOfMessagesSent += nextMessage.billedCost();
            }
        }

        ((Buffer) buffer).flip();

        MessageLogger.logMessages(messageFeeder, numMessages);

        writeBuffer(
                multiplexerState,
                buffer,
                messageFeeder,
                sendResult,
                numMessages,
                costOfMessagesSent,
                sendOutBytes,
                multiplexerExecutor);
    }

    @Override
    @InboundThreadOnly
    public ReadControlSource.ReadControl handleInput(ByteBuffer buffer) {
        final int bytesRead = buffer.position();
        MessageChannelListener channelListener = getListener();

        int messagesReceived = 0;
        int costOfMessagesReceived = 0;
        int bytesReceived = bytesRead;
        try {
            while (buffer.hasRemaining()) {
                Object result = messageDeserialiser.readFrame(
                        buffer,
                        this::onCloseFrame);

                ByteBufferDeserialiser.DeserialisationResult state =
                        ByteBufferDeserialiser.DeserialisationResult.decode(result);
                if (state == ByteBufferDeserialiser.DeserialisationResult.INSUFFICIENT_DATA) {
                    return ReadControlSource.READ_CONTROL.partial();
                } else if (state != ByteBufferDeserialiser.DeserialisationResult.DISCARDED) {
                    Message message =
                            (Message) ByteBufferDeserialiser.DeserialisationResult.deserialisedValue(result);
                    getListener().messageReceived(message);
                    ++messagesReceived;
                    costOfMessagesReceived += message.billedCost();
                }

                bytesReceived = buffer.position();
            }
        } finally {
            // Runs even on a partial return or when the listener throws, so consumed bytes and
            // messages are always logged.
            bytesReceived = bytesReceived - bytesRead;
            logReceived(channelListener, messagesReceived, costOfMessagesReceived, bytesReceived, buffer);
        }

        return ReadControlSource.READ_CONTROL.complete();
    }
}
