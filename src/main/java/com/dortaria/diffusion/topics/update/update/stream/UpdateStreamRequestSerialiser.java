/*
 * Serialises an UpdateStreamRequest as a head holding the stream ID, written by the injected
 * UpdateStreamIdSerialiser, followed by the update bytes. Writing is handed to
 * CommandWriter.writeCommand, which receives this serialiser as a TrailingBytesWriteSerialiser
 * with writeHead for the ID and getTail for the bytes. Reading takes the ID first and then one
 * encoded byte array, so the written layout must follow that order.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.TrailingBytesWriteSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import support.CommandWriter;

/**
 * Serialiser for update requests
 *
 */
@CommandSerialiser(
    spec = "update-stream-request",
    valueType = UpdateStreamRequest.class
)
public final class UpdateStreamRequestSerialiser extends AbstractSerialiser<UpdateStreamRequest> implements TrailingBytesWriteSerialiser<UpdateStreamRequest> {

    private final Serialiser<UpdateStreamId> streamIdSerialiser;

    public UpdateStreamRequestSerialiser(UpdateStreamIdSerialiser streamIdSerialiser) {
        this.streamIdSerialiser = streamIdSerialiser;
    }

    @Override
    public void write(OutputStream stream, UpdateStreamRequest value) {
        CommandWriter.writeCommand(this, stream, value);
    }

    @Override
    public IBytes getTail(UpdateStreamRequest value) {
        // Returns the request's own IBytes unencoded, leaving the caller to emit them after the
        // head.
        return value.getUpdate();
    }

    @Override
    protected UpdateStreamRequest readUnchecked(InputStream stream) throws IOException {
        // The ID is read first, matching writeHead, because its four integers must be consumed
        // before the byte array.
        final UpdateStreamId streamId = streamIdSerialiser.read(stream);

        final byte[] buffer = EncodedDataCodec.readByteArray(stream);
        // The decoded array is wrapped as IBytes so it can be stored in the request.
        final IBytes update = IBytesUtils.wrap(buffer);

        return new UpdateStreamRequest(streamId, update);
    }

    @Override
    public void writeHead(OutputStream stream, UpdateStreamRequest value) {
        // Writes only the stream ID; the update is supplied separately through getTail.
        streamIdSerialiser.write(stream, value.getStreamId());
    }
}
