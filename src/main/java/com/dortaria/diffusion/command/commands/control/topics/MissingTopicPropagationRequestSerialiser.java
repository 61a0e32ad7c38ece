/*
 * Converts a missing topic propagation request to and from a stream. The session id is handed to
 * an injected session id serialiser, and the selector follows it as an encoded string.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link MissingTopicPropagationRequest}: the session id, then the selector.
 */
@CommandSerialiser(spec = "missing-topic-propagation-request", valueType = MissingTopicPropagationRequest.class)
@Immutable
public final class MissingTopicPropagationRequestSerialiser extends AbstractSerialiser<MissingTopicPropagationRequest> {
    /**
     * Set once by the constructor and kept for the serialiser's lifetime. The class holds no other
     * state.
     */
    private final SessionIdSerialiser sessionIdSerialiser;

    public MissingTopicPropagationRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        this.sessionIdSerialiser = sessionIdSerialiser;
    }

    @Override
    protected MissingTopicPropagationRequest readUnchecked(InputStream in) throws IOException {
        // The argument order fixes the read order: the session id's bytes come first, then the
        // selector string, as in write.
        return new MissingTopicPropagationRequest(sessionIdSerialiser.read(in), EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, MissingTopicPropagationRequest request) {
        sessionIdSerialiser.write(out, request.getSessionId());
        EncodedDataCodec.writeString(out, request.getSelector());
    }
}
