/*
 * Encodes a routing subscription response as the session id, the routing topic path and then the
 * target path. Only the target passes through the nullable helpers; a null target stands for a
 * deferred decision. readUnchecked reads the three fields in the same order, with readNullable
 * mirroring writeNullable.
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
 * Serialiser for {@link RoutingSubscriptionResponse}: the session id, the routing topic path,
 * then the nullable target topic path.
 */
@CommandSerialiser(spec = "routing-subscription-response", valueType = RoutingSubscriptionResponse.class)
@Immutable
public final class RoutingSubscriptionResponseSerialiser extends AbstractSerialiser<RoutingSubscriptionResponse> {
    private final SessionIdSerialiser sessionIdSerialiser;

    public RoutingSubscriptionResponseSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        this.sessionIdSerialiser = sessionIdSerialiser;
    }

    @Override
    protected RoutingSubscriptionResponse readUnchecked(InputStream in) throws IOException {
        // Arguments are read left to right; the routing path uses plain readString, so it must be
        // present, while the target can come back null.
        return new RoutingSubscriptionResponse(
            sessionIdSerialiser.read(in),
            EncodedDataCodec.readString(in),
            readNullable(in, EncodedDataCodec::readString));
    }

    @Override
    public void write(OutputStream out, RoutingSubscriptionResponse response) {
        sessionIdSerialiser.write(out, response.getSessionId());
        EncodedDataCodec.writeString(out, response.getRoutingTopicPath());
        // A deferred response, built with a null target, goes through writeNullable so the reader
        // can tell it apart from a real path.
        writeNullable(out, EncodedDataCodec::writeString, response.getTargetTopicPath());
    }
}
