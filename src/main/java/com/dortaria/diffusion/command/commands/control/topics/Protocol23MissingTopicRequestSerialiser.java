/*
 * Extends the missing topic request encoding by overriding its two hooks. The server names are
 * written and read as a string list after the session properties, and every earlier field is
 * unchanged.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link MissingTopicRequest} from protocol 23, which adds the server names after
 * the session properties.
 */
@CommandSerialiser(spec = "protocol23-missing-topic-request", valueType = MissingTopicRequest.class)
@Immutable
public final class Protocol23MissingTopicRequestSerialiser extends MissingTopicRequestSerialiser {

    public Protocol23MissingTopicRequestSerialiser(ConversationIdSerialiser conversationIdSerialiser) {
        super(conversationIdSerialiser);
    }

    @Override
    protected List<String> readServers(InputStream in) throws IOException {
        // Replaces the base hook's empty list with the names read from the stream.
        return readStrings(in);
    }

    @Override
    protected void writeServers(OutputStream out, List<String> servers) {
        // This must mirror readServers so that both ends agree on where the request ends.
        writeStrings(out, servers);
    }
}
