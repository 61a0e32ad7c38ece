/*
 * Pairs an update stream ID with the update bytes to apply, as an immutable value whose equality
 * and hash combine both parts.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.io.bytes.IBytes;

import net.jcip.annotations.Immutable;

/**
 * Request for an update stream to be updated
 *
 */
@Immutable
public final class UpdateStreamRequest {
    private final UpdateStreamId streamId;
    private final IBytes update;

    /**
     * Neither argument is checked, but equals and hashCode call methods on both, so both must be
     * non-null.
     */
    public UpdateStreamRequest(UpdateStreamId streamId, IBytes update) {
        this.streamId = streamId;
        this.update = update;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final UpdateStreamRequest that = (UpdateStreamRequest) o;

        return streamId.equals(that.streamId) && update.equals(that.update);
    }

    public UpdateStreamId getStreamId() {
        return streamId;
    }

    public IBytes getUpdate() {
        return update;
    }

    @Override
    public int hashCode() {
        int result = streamId.hashCode();
        // Combines the two hashes with the usual 31 multiplier, over the same fields that equals
        // compares, so equal requests hash alike.
        result = 31 * result + update.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "StreamSetTopicRequest[streamId=" + streamId + ", update=" + update + "]";
    }
}
