package com.dortaria.diffusion.topics.update.update.stream;

import net.jcip.annotations.Immutable;

/**
 * Response to a request to create an update stream.
 */
@Immutable
public class CreateUpdateStreamResponse {

    private final UpdateStreamId streamId;
    private final boolean retainsValue;
    private final boolean supportsConflation;

    /**
     * @param streamId the id of the stream
     * @param retainsValue true if the topic retains its value
     * @param supportsConflation true if the topic's updates may be conflated
     */
    public CreateUpdateStreamResponse(UpdateStreamId streamId, boolean retainsValue, boolean supportsConflation) {
        this.streamId = streamId;
        this.retainsValue = retainsValue;
        this.supportsConflation = supportsConflation;
    }

    public UpdateStreamId getStreamId() {
        return streamId;
    }

    public boolean isRetainsValue() {
        return retainsValue;
    }

    public boolean isSupportsConflation() {
        return supportsConflation;
    }

    @Override
    public String toString() {
        return "CreateUpdateStreamResponse[" + streamId + ", " + retainsValue + ", " + supportsConflation + "]";
    }
}
