/*
 * Encodes UpdateStreamAddTopicResponse as one creation result byte followed by the protocol 15
 * stream response, which is the stream id only. The read builds a CreateUpdateStreamResponse first
 * and then wraps it with the creation result.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link UpdateStreamAddTopicResponse} from protocol 15: the creation result as a byte
 * (0 created, 1 exists), then the stream response as in protocol 15.
 */
@CommandSerialiser(spec = "protocol15-update-stream-add-topic-response", valueType = UpdateStreamAddTopicResponse.class)
public final class Protocol15UpdateStreamAddTopicResponseSerialiser extends AbstractSerialiser<UpdateStreamAddTopicResponse> {

    private final Protocol15CreateUpdateStreamResponseSerialiser streamResponseSerialiser;

    public Protocol15UpdateStreamAddTopicResponseSerialiser(
        Protocol15CreateUpdateStreamResponseSerialiser streamResponseSerialiser) {
        this.streamResponseSerialiser = streamResponseSerialiser;
    }

    @Override
    protected UpdateStreamAddTopicResponse readUnchecked(InputStream in) throws IOException {
        // Only byte 0 reads as CREATED; any other byte, not just 1, reads as EXISTS.
        final TopicCreationResult result =
            EncodedDataCodec.readByte(in) == 0 ? TopicCreationResult.CREATED : TopicCreationResult.EXISTS;
        return new UpdateStreamAddTopicResponse(result, streamResponseSerialiser.read(in));
    }

    @Override
    public void write(OutputStream out, UpdateStreamAddTopicResponse value) {
        // Every result other than CREATED is written as 1, so only the codes 0 and 1 are produced.
        EncodedDataCodec.writeByte(out, (byte) (value.getCreationResult() == TopicCreationResult.CREATED ? 0 : 1));
        // The response itself is passed as the stream part; this works because
        // UpdateStreamAddTopicResponse extends CreateUpdateStreamResponse.
        streamResponseSerialiser.write(out, value);
    }
}
