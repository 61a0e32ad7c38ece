package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.control.clients.ClientControl;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionPropertiesEvent}: the context (left out when no conversation id
 * serialiser is given, as for the events of a batch), the session id, the event type as a byte,
 * then for an open event the properties, for a close event the close reason and the properties,
 * and for an update the update type and the properties before and after.
 */
@CommandSerialiser(spec = "session-properties-event", valueType = SessionPropertiesEvent.class)
@Immutable
public class SessionPropertiesEventSerialiser extends AbstractSerialiser<SessionPropertiesEvent> {
    private static final SessionPropertiesEvent.Type[] TYPES = SessionPropertiesEvent.Type.values();
    private static final ClientControl.SessionPropertiesListener.EventType[] UPDATE_TYPES =
        ClientControl.SessionPropertiesListener.EventType.values();
    private static final ClientControl.CloseReason[] CLOSE_REASONS = ClientControl.CloseReason.values();

    private final SessionIdSerialiser sessionSerialiser;
    private final ConversationIdSerialiser conversationSerialiser;

    public SessionPropertiesEventSerialiser(
        SessionIdSerialiser sessionSerialiser,
        ConversationIdSerialiser conversationSerialiser) {
        this.sessionSerialiser = sessionSerialiser;
        this.conversationSerialiser = conversationSerialiser;
    }

    @Override
    protected final SessionPropertiesEvent readUnchecked(InputStream stream) throws IOException {
        final ConversationId context = conversationSerialiser != null ? conversationSerialiser.read(stream) : null;
        final InternalSessionId session = sessionSerialiser.read(stream);
        switch (TYPES[EncodedDataCodec.readByte(stream)]) {
        case OPEN:
            return SessionPropertiesEvent.createOpenEvent(context, session, readStringMap(stream));
        case CLOSE:
            final ClientControl.CloseReason reason = CLOSE_REASONS[EncodedDataCodec.readByte(stream)];
            return SessionPropertiesEvent.createCloseEvent(context, session, reason, readStringMap(stream));
        default:
            return completeReadUpdateEvent(
                stream, context, session, UPDATE_TYPES[EncodedDataCodec.readByte(stream)]);
        }
    }

    /**
     * Read the properties of an update event.
     *
     * @param stream the stream, after the update type
     * @param context the context of the event
     * @param session the session the event is about
     * @param type the update type
     * @return the event
     * @throws IOException if the stream cannot be read
     */
    protected SessionPropertiesEvent completeReadUpdateEvent(
        InputStream stream,
        ConversationId context,
        InternalSessionId session,
        ClientControl.SessionPropertiesListener.EventType type) throws IOException {
        final Map<String, String> before = readStringMap(stream);
        return SessionPropertiesEvent.createUpdateEvent(context, session, type, before, readStringMap(stream));
    }

    @Override
    public final void write(OutputStream outputStream, SessionPropertiesEvent event) {
        if (conversationSerialiser != null) {
            conversationSerialiser.write(outputStream, event.getContext());
        }
        sessionSerialiser.write(outputStream, event.getSessionId());
        EncodedDataCodec.writeByte(outputStream, (byte) event.getType().ordinal());
        switch (event.getType()) {
        case OPEN:
            writeStringMap(outputStream, event.getNewProperties());
            break;
        case CLOSE:
            EncodedDataCodec.writeByte(outputStream, (byte) event.getCloseReason().ordinal());
            writeStringMap(outputStream, event.getOldProperties());
            break;
        default:
            EncodedDataCodec.writeByte(outputStream, (byte) event.getUpdateType().ordinal());
            writeUpdateMaps(outputStream, event.getOldProperties(), event.getNewProperties());
        }
    }

    /**
     * Write the properties of an update event.
     *
     * @param outputStream the stream
     * @param before the properties before the update
     * @param after the properties after the update
     */
    protected void writeUpdateMaps(OutputStream outputStream, Map<String, String> before, Map<String, String> after) {
        writeStringMap(outputStream, before);
        writeStringMap(outputStream, after);
    }
}
