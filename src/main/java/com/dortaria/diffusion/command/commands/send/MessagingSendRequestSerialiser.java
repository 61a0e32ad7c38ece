/*
 * Encodes a messaging send request as its path, then the name of its data type, then the request
 * bytes, and decodes the same layout back. Writing is split in two: writeHead emits the two
 * strings, getTail hands over the request bytes, and the inherited default write combines them.
 * Reading resolves the type name through the shared DataTypes.
 */
package com.dortaria.diffusion.command.commands.send;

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

/**
 * Serialiser for {@link MessagingSendRequest}.
 */
@CommandSerialiser(
        spec = "messaging-send-request",
        valueType = MessagingSendRequest.class)
@Immutable
public final class MessagingSendRequestSerialiser extends AbstractSerialiser<MessagingSendRequest>
        implements TrailingBytesWriteSerialiser<MessagingSendRequest> {

    /**
     * Used only when reading, to turn the encoded type name back into a DataType.
     */
    private final DataTypes dataTypes;

    /**
     * Constructor.
     *
     * @param dataTypes the data types used to look up request data types by name
     */
    public MessagingSendRequestSerialiser(DataTypes dataTypes) {
        this.dataTypes = dataTypes;
    }

    @Override
    public void write(OutputStream output, MessagingSendRequest obj) {
        // Delegate to the interface's default implementation.
        TrailingBytesWriteSerialiser.super.write(output, obj);
    }

    @Override
    protected MessagingSendRequest readUnchecked(InputStream input) throws IOException {
        final String path = EncodedDataCodec.readString(input);
        // The name written by writeHead comes from getTypeName and is looked up here, so this
        // registry must know every type a writer may send.
        final DataType<?> requestDataType = dataTypes.getByName(EncodedDataCodec.readString(input));
        // The request is read as one encoded byte array after the two strings, so the tail emitted
        // on write must arrive in that form.
        final IBytes requestBytes = IBytesUtils.wrap(EncodedDataCodec.readByteArray(input));

        return new MessagingSendRequest(path, requestDataType, requestBytes);
    }

    @Override
    public void writeHead(OutputStream output, MessagingSendRequest request) {
        EncodedDataCodec.writeString(output, request.getPath());
        EncodedDataCodec.writeString(output, request.getDataType().getTypeName());
    }

    @Override
    public IBytes getTail(MessagingSendRequest request) {
        return request.getRequest();
    }
}
