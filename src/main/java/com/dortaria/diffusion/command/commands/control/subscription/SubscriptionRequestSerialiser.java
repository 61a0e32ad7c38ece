/*
 * Encodes a subscription request as the session id, through the injected session id serialiser,
 * followed by the selector as a string, and decodes the two in that same order.
 */
package com.dortaria.diffusion.command.commands.control.subscription;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SubscriptionRequest}: the session id, then the selector expression.
 */
@CommandSerialiser(spec = "subscription-request", valueType = SubscriptionRequest.class)
@Immutable
public final class SubscriptionRequestSerialiser extends AbstractSerialiser<SubscriptionRequest> {
    private final SessionIdSerialiser sessionIdSerialiser;

    public SubscriptionRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        this.sessionIdSerialiser = sessionIdSerialiser;
    }

    @Override
    protected SubscriptionRequest readUnchecked(InputStream in) throws IOException {
        // Left-to-right evaluation reads the session id before the selector, the order write puts
        // them in.
        return new SubscriptionRequest(sessionIdSerialiser.read(in), EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, SubscriptionRequest request) {
        sessionIdSerialiser.write(out, request.getSessionId());
        // Written after the id; swapping these two calls would break readUnchecked.
        EncodedDataCodec.writeString(out, request.getSelector());
    }
}
