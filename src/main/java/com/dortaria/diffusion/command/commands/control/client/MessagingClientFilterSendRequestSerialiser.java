/*
 * Encodes a filter send request as a head of conversation id, filter, path and data type name,
 * followed by the request bytes as a tail. write passes this serialiser to
 * CommandWriter.writeWithTail, with writeHead and getTail supplying the two parts. readUnchecked
 * reads the same five fields in the same order, taking the last as a byte array. The data type
 * travels as its type name and is resolved back through DataTypes, so both ends need matching
 * names. writeHead, getTail and readUnchecked must change together.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

import support.CommandWriter;

/**
 * The serialiser for {@link MessagingClientFilterSendRequest}.
 */
@CommandSerialiser(
    spec = "messaging-client-filter-send-request",
    valueType = MessagingClientFilterSendRequest.class)
@Immutable
public final class MessagingClientFilterSendRequestSerialiser extends AbstractSerialiser<MessagingClientFilterSendRequest> implements TrailingBytesWriteSerialiser<MessagingClientFilterSendRequest> {

    /**
     * dataTypes resolves type names on read; conversationIdSerialiser handles the first field in
     * both directions.
     */
    private final DataTypes dataTypes;
    private final ConversationIdSerialiser conversationIdSerialiser;

    /**
     * Constructor.
     *
     * @param dataTypes the data types manager.
     * @param conversationIdSerialiser the conversation id serialiser.
     */
    public MessagingClientFilterSendRequestSerialiser(
        DataTypes dataTypes,
        ConversationIdSerialiser conversationIdSerialiser) {

        this.dataTypes = dataTypes;
        this.conversationIdSerialiser = conversationIdSerialiser;
    }

    @Override
    public void write(OutputStream dataOut, MessagingClientFilterSendRequest value) {
        // Delegates to CommandWriter with this serialiser as the TrailingBytesWriteSerialiser,
        // whose writeHead and getTail provide the head and the payload.
        CommandWriter.writeWithTail(this, dataOut, value);
    }

    @Override
    public IBytes getTail(MessagingClientFilterSendRequest request) {
        // The tail is the request payload itself, which is why writeHead stops after the data type
        // name.
        return request.getRequest();
    }

    @Override
    public MessagingClientFilterSendRequest readUnchecked(InputStream dataIn) throws IOException {

        ConversationId cid = conversationIdSerialiser.read(dataIn);
        String filter = EncodedDataCodec.readString(dataIn);
        String path = EncodedDataCodec.readString(dataIn);
        // Reads the name that writeHead wrote from getTypeName and looks it up by name in
        // DataTypes.
        DataType<?> dataType = dataTypes.getByName(EncodedDataCodec.readString(dataIn));
        // The last field read, matching the tail that follows the head on write; the array is
        // wrapped as IBytes for the request.
        IBytes value = IBytesUtils.wrap(EncodedDataCodec.readByteArray(dataIn));

        return new MessagingClientFilterSendRequest(cid, filter, path, dataType, value);
    }

    @Override
    public void writeHead(OutputStream dataOut, MessagingClientFilterSendRequest request) {
        conversationIdSerialiser.write(dataOut, request.getConversationId());
        EncodedDataCodec.writeString(dataOut, request.getFilter());
        EncodedDataCodec.writeString(dataOut, request.getPath());
        EncodedDataCodec.writeString(dataOut, request.getDataType().getTypeName());
    }

}
