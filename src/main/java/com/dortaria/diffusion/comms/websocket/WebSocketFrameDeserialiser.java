package com.dortaria.diffusion.comms.websocket;

import com.dortaria.diffusion.io.bytebuffer.serialisation.ByteBufferDeserialiser;
import com.dortaria.diffusion.io.bytebuffer.serialisation.DeserialisationException;

import net.jcip.annotations.Immutable;

/**
 * A deserialiser that extracts messages from WebSocket frames.
 */
@Immutable
public final class WebSocketFrameDeserialiser
        extends AbstractWebSocketFrameParser<Object, DeserialisationException> {

    /**
     * Creates a {@link WebSocketFrameDeserialiser}
     *
     * @param deserialiser
     *            The delegate deserialiser
     * @param maximumMessageSize
     *            The maximum allowed message size.
     * @param isClient
     *            Is this the client side?
     */
    public WebSocketFrameDeserialiser(ByteBufferDeserialiser deserialiser, int maximumMessageSize, boolean isClient) {
        // The response code is ignored. Only the buffer reaches the deserialiser.
        super((buffer, responseCode) -> deserialiser.read(buffer), maximumMessageSize, isClient);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object discarded() {
        // Shared constants are returned because the parser compares these results by identity.
        return ByteBufferDeserialiser.DeserialisationResult.DISCARDED;
    }

    @Override
    protected Object insufficientData() {
        return ByteBufferDeserialiser.DeserialisationResult.INSUFFICIENT_DATA;
    }
}
