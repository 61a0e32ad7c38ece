/*
 * Encodes CreateUpdateStreamResponse as the stream id alone, delegating to the injected
 * UpdateStreamIdSerialiser. On read, the two flags are filled with fixed values: retains value is
 * true and supports conflation is false, whatever the writer held.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link CreateUpdateStreamResponse} before protocol 19: only the stream id. Topics
 * then always retain their values and don't conflate.
 */
@CommandSerialiser(spec = "protocol15-create-update-stream-response", valueType = CreateUpdateStreamResponse.class)
public final class Protocol15CreateUpdateStreamResponseSerialiser extends AbstractSerialiser<CreateUpdateStreamResponse> {

    private final UpdateStreamIdSerialiser streamIdSerialiser;

    public Protocol15CreateUpdateStreamResponseSerialiser(UpdateStreamIdSerialiser streamIdSerialiser) {
        this.streamIdSerialiser = streamIdSerialiser;
    }

    @Override
    protected CreateUpdateStreamResponse readUnchecked(InputStream in) throws IOException {
        // Neither flag is on the wire, so a response with retainsValue false or supportsConflation
        // true comes back from a round trip as true and false.
        return new CreateUpdateStreamResponse(streamIdSerialiser.read(in), true, false);
    }

    @Override
    public void write(OutputStream out, CreateUpdateStreamResponse value) {
        // Only the id is written; both flags are dropped here.
        streamIdSerialiser.write(out, value.getStreamId());
    }
}
