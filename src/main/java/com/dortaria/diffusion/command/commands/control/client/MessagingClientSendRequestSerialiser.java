package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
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

import net.jcip.annotations.Immutable;

import support.CommandWriter;

/**
 * Serialiser for the send request message from the client to the server.
 */
@CommandSerialiser(spec = "messaging-client-send-request", valueType = MessagingClientSendRequest.class)
@Immutable
public final class MessagingClientSendRequestSerialiser
        extends AbstractSerialiser<MessagingClientSendRequest>
        implements TrailingBytesWriteSerialiser<MessagingClientSendRequest> {
    /**
     * The session Serialiser implementation.
     */
    private final SessionIdSerialiser sessionSerialiser;

    /**
     * The data types.
     */
    private final DataTypes dataTypes;

    /**
     * Constructor.
     *
     * @param sessionSerialiser the {@link SessionIdSerialiser}
     * @param dataTypes the system data types
     */
    public MessagingClientSendRequestSerialiser(
            SessionIdSerialiser sessionSerialiser,
            DataTypes dataTypes) {
        this.sessionSerialiser = sessionSerialiser;
        this.dataTypes = dataTypes;
    }

    @Override
    public void write(OutputStream outputStream, MessagingClientSendRequest value) {
        // The message is split into a head, written by writeHead, and a tail, which is the request
        // bytes from getTail. writeHead never writes the request bytes itself.
        CommandWriter.write(this, outputStream, value);
    }

    /**
     * Read the tail from the send request.
     *
     * @param request the client send request
     * @return the request bytes
     */
    @Override
    public IBytes getTail(MessagingClientSendRequest request) {
        // The request bytes are returned as held by the request, not copied here.
        return request.getRequest();
    }

    @Override
    public MessagingClientSendRequest readUnchecked(InputStream inputStream) throws IOException {
        // Fields must be read in the order writeHead writes them: session ID, path, then data type
        // name. The request bytes, sent as the tail, are read last as a byte array.
        InternalSessionId sessionId = sessionSerialiser.read(inputStream);
        String path = EncodedDataCodec.readString(inputStream);
        // Only the type name travels on the wire, so both ends must resolve the same name against
        // their system data types.
        DataType<?> dataType = dataTypes.getByName(EncodedDataCodec.readString(inputStream));
        IBytes request = IBytesUtils.wrap(EncodedDataCodec.readByteArray(inputStream));
        return new MessagingClientSendRequest(
                sessionId,
                path,
                dataType,
                request);
    }

    /**
     * Write the header to the send request.
     *
     * @param outputStream the stream to write to
     * @param request the client send request
     */
    @Override
    public void writeHead(OutputStream outputStream, MessagingClientSendRequest request) {
        sessionSerialiser.write(outputStream, request.getSessionId());
        EncodedDataCodec.writeString(outputStream, request.getPath());
        // The data type is written by name. readUnchecked looks the name up again with getByName.
        EncodedDataCodec.writeString(outputStream, request.getRequestDataType().getTypeName());
    }
}
