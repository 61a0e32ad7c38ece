/*
 * Encodes a CloseClientRequest as its session id alone, which the base class writes and reads.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link CloseClientRequest} from protocol 12: only the session id.
 */
@CommandSerialiser(spec = "close-client-request", valueType = CloseClientRequest.class)
@Immutable
public final class CloseClientRequestSerialiser extends AbstractSessionIdRequestSerialiser<CloseClientRequest> {

    public CloseClientRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        super(sessionIdSerialiser);
    }

    @Override
    protected CloseClientRequest completeRead(InputStream in, InternalSessionId sessionId) {
        // No reason is on the wire, so every decoded request has the empty reason. A request built
        // with a non-empty reason does not equal its decoded copy.
        return new CloseClientRequest(sessionId);
    }

    /**
     * Nothing follows the session id, so the body is empty.
     */
    @Override
    protected void completeWrite(OutputStream out, CloseClientRequest request) {
    }
}
