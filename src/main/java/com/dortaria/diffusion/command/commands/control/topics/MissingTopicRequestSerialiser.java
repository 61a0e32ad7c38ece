package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link MissingTopicRequest} before protocol 23: the conversation id, the
 * selector and the session properties; no server names are sent.
 */
@CommandSerialiser(spec = "missing-topic-request", valueType = MissingTopicRequest.class)
@Immutable
public class MissingTopicRequestSerialiser extends AbstractSerialiser<MissingTopicRequest> {
    private final ConversationIdSerialiser conversationIdSerialiser;

    public MissingTopicRequestSerialiser(ConversationIdSerialiser conversationIdSerialiser) {
        this.conversationIdSerialiser = conversationIdSerialiser;
    }

    @Override
    protected final MissingTopicRequest readUnchecked(InputStream in) throws IOException {
        final ConversationId context = conversationIdSerialiser.read(in);
        final String selector = EncodedDataCodec.readString(in);
        final Map<String, String> sessionProperties = readStringMap(in);
        return new MissingTopicRequest(context, selector, sessionProperties, readServers(in));
    }

    @Override
    public final void write(OutputStream out, MissingTopicRequest request) {
        conversationIdSerialiser.write(out, request.getContext());
        EncodedDataCodec.writeString(out, request.getSelector());
        writeStringMap(out, request.getSessionProperties());
        writeServers(out, request.getServers());
    }

    /**
     * @param in the stream, after the session properties
     * @return the server names
     * @throws IOException if the stream cannot be read
     */
    protected List<String> readServers(InputStream in) throws IOException {
        return Collections.emptyList();
    }

    /**
     * @param out the stream, after the session properties
     * @param servers the server names
     */
    protected void writeServers(OutputStream out, List<String> servers) {
    }
}
