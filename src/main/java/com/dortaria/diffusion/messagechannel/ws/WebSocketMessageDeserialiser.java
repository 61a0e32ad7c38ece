package com.dortaria.diffusion.messagechannel.ws;

import com.dortaria.diffusion.io.bytebuffer.serialisation.AbstractByteBufferDeserialiser;
import com.dortaria.diffusion.message.MessageEncoding;
import com.dortaria.diffusion.message.MessageParser;

import java.nio.ByteBuffer;

import net.jcip.annotations.Immutable;

/**
 * Represents a deserialiser that reads a message from the head of a byte buffer. The first byte in the buffer
 * represents the message type identifier and the encoding, and the remaining bytes represent the message data itself.
 */
@Immutable
public final class WebSocketMessageDeserialiser extends AbstractByteBufferDeserialiser {

    private final MessageParser messageParser;

    /**
     * Constructor.
     */
    public WebSocketMessageDeserialiser(final MessageParser messageParser) {
        this.messageParser = messageParser;
    }

    @Override
    protected Object doRead(final ByteBuffer byteBuffer) {
        // The single leading byte carries both the message type and the encoding. Reading it
        // advances the buffer, so the parser sees only the message data.
        final byte firstByte = byteBuffer.get();
        return messageParser.parseMessage(
            MessageEncoding.extractMessageType(firstByte),
            MessageEncoding.extractMessageEncoding(firstByte),
            byteBuffer
        );
    }

}
