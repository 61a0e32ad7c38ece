/*
 * Serialises a close-client request as the session ID, handled by the superclass, followed by the
 * close reason string. Reading rebuilds the request from those same two fields.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for the close client request.
 */
@CommandSerialiser(spec = "protocol5-close-client-request", valueType = CloseClientRequest.class)
@Immutable
public final class Protocol5CloseClientRequestSerialiser extends AbstractSessionIdRequestSerialiser<CloseClientRequest> {
    /**
     * Constructor.
     *
     * @param sessionIdSerialiser The session id serialiser.
     */
    public Protocol5CloseClientRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        super(sessionIdSerialiser);
    }

    @Override
    protected CloseClientRequest completeRead(InputStream inputStream, InternalSessionId sessionId) throws IOException {
        // The reason is read after the session ID that the superclass has already consumed, so the
        // field order must match completeWrite.
        String reason = EncodedDataCodec.readString(inputStream);
        return new CloseClientRequest(sessionId, reason);
    }

    @Override
    protected void completeWrite(OutputStream outputStream, CloseClientRequest value) {
        // Writes only the reason; completeRead receives the session ID separately, so the base
        // class carries that field.
        EncodedDataCodec.writeString(outputStream, value.getReason());
    }
}
