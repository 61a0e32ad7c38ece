/*
 * Encodes a routing subscription control request as three fields: the conversation id, the id of
 * the subscribing session, then the path of the routing topic. write emits them in that order, and
 * readUnchecked rebuilds the request by reading them back in the same order. Both methods
 * therefore depend on the two injected id serialisers encoding each id the same way every time.
 */
package com.dortaria.diffusion.command.commands.control.subscription;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link RoutingSubscriptionControlRequest}: the conversation id, the session id,
 * then the routing topic path.
 */
@CommandSerialiser(spec = "routing-subscription-control-request", valueType = RoutingSubscriptionControlRequest.class)
@Immutable
public final class RoutingSubscriptionControlRequestSerialiser extends AbstractSerialiser<RoutingSubscriptionControlRequest> {
    private final ConversationIdSerialiser conversationIdSerialiser;
    private final SessionIdSerialiser sessionIdSerialiser;

    public RoutingSubscriptionControlRequestSerialiser(
        ConversationIdSerialiser conversationIdSerialiser,
        SessionIdSerialiser sessionIdSerialiser) {
        this.conversationIdSerialiser = conversationIdSerialiser;
        this.sessionIdSerialiser = sessionIdSerialiser;
    }

    @Override
    protected RoutingSubscriptionControlRequest readUnchecked(InputStream in) throws IOException {
        // Java evaluates these arguments left to right, giving the conversation id, session id,
        // path read order that write relies on; reordering the constructor arguments would misread
        // the stream.
        return new RoutingSubscriptionControlRequest(
            conversationIdSerialiser.read(in), sessionIdSerialiser.read(in), EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, RoutingSubscriptionControlRequest request) {
        // The conversation id goes first, ahead of the session id, to match the read order.
        conversationIdSerialiser.write(out, request.getContext());
        sessionIdSerialiser.write(out, request.getSessionId());
        EncodedDataCodec.writeString(out, request.getTopicPath());
    }
}
