/*
 * Encodes CreateUpdateStreamResponse as the stream id, written by the injected
 * UpdateStreamIdSerialiser, followed by two booleans: retains value, then supports conflation.
 * Unlike the protocol 15 form, both flags survive a round trip.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link CreateUpdateStreamResponse} from protocol 19: the stream id, whether the
 * topic retains its value, whether it supports conflation.
 */
@CommandSerialiser(spec = "protocol19-create-update-stream-response", valueType = CreateUpdateStreamResponse.class)
public final class Protocol19CreateUpdateStreamResponseSerialiser extends AbstractSerialiser<CreateUpdateStreamResponse> {

    private final UpdateStreamIdSerialiser streamIdSerialiser;

    public Protocol19CreateUpdateStreamResponseSerialiser(UpdateStreamIdSerialiser streamIdSerialiser) {
        this.streamIdSerialiser = streamIdSerialiser;
    }

    @Override
    protected CreateUpdateStreamResponse readUnchecked(InputStream in) throws IOException {
        final UpdateStreamId streamId = streamIdSerialiser.read(in);
        // The first boolean is read into a local so it is consumed before the second; both come
        // after the id, in write order.
        final boolean retainsValue = EncodedDataCodec.readBoolean(in);
        return new CreateUpdateStreamResponse(streamId, retainsValue, EncodedDataCodec.readBoolean(in));
    }

    @Override
    public void write(OutputStream out, CreateUpdateStreamResponse value) {
        streamIdSerialiser.write(out, value.getStreamId());
        EncodedDataCodec.writeBoolean(out, value.isRetainsValue());
        // The conflation flag goes last, mirroring the second readBoolean in readUnchecked.
        EncodedDataCodec.writeBoolean(out, value.isSupportsConflation());
    }
}
