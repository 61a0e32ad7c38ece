/*
 * Encodes a per-session queue conflation request by letting the session id serialiser base class
 * handle the id and adding only the flag after it. completeRead receives the already decoded id
 * and reads one boolean, and completeWrite writes that boolean, so the two hooks must stay
 * symmetric.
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
 * Serialiser for {@link SetClientQueueConflationRequest}: the session id, then the flag.
 */
@CommandSerialiser(spec = "set-client-queue-conflation-request", valueType = SetClientQueueConflationRequest.class)
@Immutable
public final class SetClientQueueConflationRequestSerialiser
    extends AbstractSessionIdRequestSerialiser<SetClientQueueConflationRequest> {

    public SetClientQueueConflationRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        // Passed straight to the base class; this class never uses it directly.
        super(sessionIdSerialiser);
    }

    @Override
    protected SetClientQueueConflationRequest completeRead(InputStream in, InternalSessionId sessionId)
        throws IOException {
        // Only the flag is left to read here; reading anything more or less would shift every
        // later field.
        return new SetClientQueueConflationRequest(sessionId, EncodedDataCodec.readBoolean(in));
    }

    @Override
    protected void completeWrite(OutputStream out, SetClientQueueConflationRequest request) {
        EncodedDataCodec.writeBoolean(out, request.isConflated());
    }
}
