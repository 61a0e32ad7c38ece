/*
 * Reads and writes a filter response as a conversation id, then a session id, then a one-byte
 * option that selects what follows. On write, a response that is not null gets option 0 and a
 * messaging response; otherwise the option is 1 and an error reason follows. On read, zero selects
 * the messaging response and every other value selects an error reason, so the two methods must
 * keep the same field order. The four delegate serialisers are set once in the constructor and
 * shared by both directions.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;
import com.dortaria.diffusion.types.ErrorReasonSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for the response to a filter request.
 * <p>
 * An option byte of 0 is followed by a messaging response, any other value by
 * an error reason.
 */
@CommandSerialiser(
    spec = "filter-response",
    valueType = FilterResponse.class)
@Immutable
public class FilterResponseSerialiser extends AbstractSerialiser<FilterResponse> {

    /**
     * Delegates for each part of the wire form, used in the same order by readUnchecked and write.
     */
    private final ConversationIdSerialiser conversationSerialiser;
    private final SessionIdSerialiser sessionIdSerialiser;
    private final MessagingResponseSerialiser messagingResponseSerialiser;
    private final ErrorReasonSerialiser errorReasonSerialiser;

    /**
     * Constructor.
     */
    public FilterResponseSerialiser(
        ConversationIdSerialiser conversationSerialiser,
        SessionIdSerialiser sessionIdSerialiser,
        MessagingResponseSerialiser messagingResponseSerialiser,
        ErrorReasonSerialiser errorReasonSerialiser) {

        this.conversationSerialiser = conversationSerialiser;
        this.sessionIdSerialiser = sessionIdSerialiser;
        this.messagingResponseSerialiser = messagingResponseSerialiser;
        this.errorReasonSerialiser = errorReasonSerialiser;
    }

    @Override
    public FilterResponse readUnchecked(InputStream dataIn) throws IOException {

        ConversationId context = conversationSerialiser.read(dataIn);
        InternalSessionId sessionId = sessionIdSerialiser.read(dataIn);

        // Zero means a messaging response follows; any other value, not only 1, is read as an
        // error reason.
        byte option = EncodedDataCodec.readByte(dataIn);
        if (option == 0) {
            final MessagingResponse response = messagingResponseSerialiser.read(dataIn);
            return new FilterResponse(context, sessionId, response);
        } else {
            ErrorReason errorReason = errorReasonSerialiser.read(dataIn);
            return new FilterResponse(context, sessionId, errorReason);
        }
    }

    @Override
    public void write(OutputStream out, FilterResponse value) {
        conversationSerialiser.write(out, value.getContext());
        sessionIdSerialiser.write(out, value.getSessionId());

        // A non-null response takes priority: if an error reason is also set, it is not written
        // and is lost on the wire.
        if (value.getResponse() != null) {
            EncodedDataCodec.writeByte(out, (byte) 0);
            messagingResponseSerialiser.write(out, value.getResponse());
        } else {
            // Write only ever emits 1 for the error case, which the reader accepts as any non-zero
            // value.
            EncodedDataCodec.writeByte(out, (byte) 1);
            errorReasonSerialiser.write(out, value.getErrorReason());
        }
    }
}
