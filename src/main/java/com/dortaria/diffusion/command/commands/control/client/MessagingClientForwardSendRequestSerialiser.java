/*
 * Encodes a forward send request as a head of conversation id, session id, path, session property
 * map and data type name, followed by the request bytes as a tail. Writing goes through
 * CommandWriter.writeWithTail, which draws the head from writeHead and the payload from getTail.
 * readUnchecked reads all six fields in that order and rebuilds the request with its
 * package-private constructor, so the conversation id survives the round trip. The data type goes
 * out as its name and comes back through the DataTypes lookup. Any field added to writeHead needs
 * a matching read at the same position.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.TrailingBytesWriteSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import net.jcip.annotations.Immutable;

import support.CommandWriter;

/**
 * The serialiser for {@link MessagingClientForwardSendRequest}.
 */
@CommandSerialiser(
    spec = "messaging-client-forward-send-request",
    valueType = MessagingClientForwardSendRequest.class)
@Immutable
public final class MessagingClientForwardSendRequestSerialiser extends AbstractSerialiser<MessagingClientForwardSendRequest> implements TrailingBytesWriteSerialiser<MessagingClientForwardSendRequest> {

    /**
     * Delegates for the two id fields, plus the lookup that turns a type name back into a
     * DataType.
     */
    private final ConversationIdSerialiser conversationIdSerialiser;
    private final SessionIdSerialiser sessionIdSerialiser;
    private final DataTypes dataTypes;

    /**
     * Constructor.
     *
     * @param conversationIdSerialiser the conversation id serialiser.
     * @param sessionIdSerialiser the session id serialiser.
     * @param dataTypes the data types manager.
     */
    public MessagingClientForwardSendRequestSerialiser(ConversationIdSerialiser conversationIdSerialiser,
                                                       SessionIdSerialiser sessionIdSerialiser,
                                                       DataTypes dataTypes) {
        this.conversationIdSerialiser = conversationIdSerialiser;
        this.sessionIdSerialiser = sessionIdSerialiser;
        this.dataTypes = dataTypes;
    }

    @Override
    public void write(OutputStream dataOut, MessagingClientForwardSendRequest value) {
        // Passes this serialiser so CommandWriter can combine the head from writeHead with the
        // tail from getTail.
        CommandWriter.writeWithTail(this, dataOut, value);
    }

    @Override
    public IBytes getTail(MessagingClientForwardSendRequest request) {
        return request.getRequest();
    }

    @Override
    protected MessagingClientForwardSendRequest readUnchecked(InputStream dataIn) throws IOException {

        // The conversation id comes first on the wire, but it is the last argument to the
        // constructor, which hands it to the base class as the context.
        ConversationId cid = conversationIdSerialiser.read(dataIn);
        InternalSessionId sessionId = sessionIdSerialiser.read(dataIn);
        String path = EncodedDataCodec.readString(dataIn);
        // The properties sit between the path and the data type name, the same place writeHead
        // puts them.
        Map<String, String> sessionProperties = AbstractSerialiser.readStringMap(dataIn);
        DataType<?> dataType = dataTypes.getByName(EncodedDataCodec.readString(dataIn));
        IBytes request = IBytesUtils.wrap(EncodedDataCodec.readByteArray(dataIn));

        // Uses the six-argument constructor, because the public five-argument one passes null as
        // the conversation id and would drop the one just read.
        return new MessagingClientForwardSendRequest(
            sessionId, path, dataType, request, sessionProperties, cid);
    }

    @Override
    public void writeHead(OutputStream dataOut, MessagingClientForwardSendRequest request) {
        // Writes the context held by the base class, which readUnchecked restores through the
        // constructor's conversation id argument.
        conversationIdSerialiser.write(dataOut, request.getContext());
        sessionIdSerialiser.write(dataOut, request.getSessionId());
        EncodedDataCodec.writeString(dataOut, request.getPath());
        // The property map is written here in the head, before the type name, and is never part of
        // the tail.
        AbstractSerialiser.writeStringMap(dataOut, request.getSessionProperties());
        EncodedDataCodec.writeString(dataOut, request.getDataType().getTypeName());
    }

}
