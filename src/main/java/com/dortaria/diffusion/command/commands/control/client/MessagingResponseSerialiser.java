package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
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
 * Serialiser for a messaging response. The head holds the response data type name and the tail
 * holds the response bytes.
 */
@CommandSerialiser(spec = "messaging-response", valueType = MessagingResponse.class)
@Immutable
public final class MessagingResponseSerialiser extends AbstractSerialiser<MessagingResponse>
        implements TrailingBytesWriteSerialiser<MessagingResponse> {

    /**
     * The data types.
     */
    private final DataTypes dataTypes;

    /**
     * Constructor.
     *
     * @param dataTypes the system data types
     */
    public MessagingResponseSerialiser(DataTypes dataTypes) {
        this.dataTypes = dataTypes;
    }

    @Override
    public void write(OutputStream outputStream, MessagingResponse value) {
        // Output is the head from writeHead followed by the tail from getTail.
        CommandWriter.write(this, outputStream, value);
    }

    /**
     * Get the tail of the messaging response.
     *
     * @param response the messaging response
     * @return the response bytes.
     */
    @Override
    public IBytes getTail(MessagingResponse response) {
        return response.getResponse();
    }

    @Override
    protected MessagingResponse readUnchecked(InputStream inputStream) throws IOException {
        // The read order mirrors the write: first the type name from the head, then the response
        // bytes as a byte array. The name is resolved through the system data types, so both ends
        // must know it.
        DataType<?> dataType =
                dataTypes.getByName(EncodedDataCodec.readString(inputStream));
        IBytes response = IBytesUtils.wrap(
                EncodedDataCodec.readByteArray(inputStream));
        return new MessagingResponse(dataType, response);
    }

    /**
     * Write the header of the messaging response.
     *
     * @param outputStream the stream to write to
     * @param response the messaging response
     */
    @Override
    public void writeHead(OutputStream outputStream, MessagingResponse response) {
        // Only the data type name goes in the head. The response bytes are never written here.
        EncodedDataCodec.writeString(
                outputStream, response.getDataType().getTypeName());
    }
}
