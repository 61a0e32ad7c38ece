/*
 * Encodes a SessionPropertiesEventBatch as one conversation id followed by the list of events, and
 * decodes it the same way. The event serialiser is built here with a null conversation serialiser,
 * so the events carry no context of their own on the wire. Each decoded event therefore has a null
 * context, and the batch's context is the only one written.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionPropertiesEventBatch}: the context, then the list of its
 * events in the format of {@link SessionPropertiesEventSerialiser}, each without a context.
 */
@CommandSerialiser(spec = "protocol15-session-properties-event-batch", valueType = SessionPropertiesEventBatch.class)
@Immutable
public final class Protocol15SessionPropertiesEventBatchSerialiser extends AbstractSerialiser<SessionPropertiesEventBatch> {
    private final ConversationIdSerialiser conversationSerialiser;
    private final SessionPropertiesEventSerialiser eventSerialiser;

    public Protocol15SessionPropertiesEventBatchSerialiser(
        ConversationIdSerialiser conversationSerialiser,
        SessionIdSerialiser sessionIdSerialiser) {
        this.conversationSerialiser = conversationSerialiser;
        // Passing null as the conversation serialiser is what makes
        // SessionPropertiesEventSerialiser skip the context on both read and write.
        this.eventSerialiser = new SessionPropertiesEventSerialiser(sessionIdSerialiser, null);
    }

    @Override
    protected SessionPropertiesEventBatch readUnchecked(InputStream stream) throws IOException {
        // The conversation id is read before the list, matching the order in write.
        return new SessionPropertiesEventBatch(conversationSerialiser.read(stream), readList(stream, eventSerialiser));
    }

    @Override
    public void write(OutputStream stream, SessionPropertiesEventBatch batch) {
        conversationSerialiser.write(stream, batch.getContext());
        writeCollection(stream, eventSerialiser, batch.getEvents());
    }
}
