package com.dortaria.diffusion.topics.update.update.stream;

import net.jcip.annotations.Immutable;

/**
 * Update stream IDs for diffusion
 *
 */
@Immutable
public final class UpdateStreamId {

    /**
     * Clustering is fixed by which constructor was used. It is not derived from the partition or
     * generation values.
     */
    private final int topicId;
    private final int instanceId;
    private final int partitionId;
    private final int generationId;
    private final boolean clustered;

    /**
     * Constructor for an ID that is not clustered.
     */
    public UpdateStreamId(int topicId, int instanceId) {
        this.topicId = topicId;
        this.instanceId = instanceId;
        // Unclustered IDs hold zero here. The getters report it and equals compares it.
        this.partitionId = 0;
        this.generationId = 0;
        clustered = false;
    }

    /**
     * Constructor for a clustered ID.
     */
    public UpdateStreamId(int topicId, int instanceId, int partitionId, int generationId) {
        this.topicId = topicId;
        this.instanceId = instanceId;
        this.partitionId = partitionId;
        this.generationId = generationId;
        clustered = true;
    }

    /**
     * The clustered flag is not compared. A non-clustered ID therefore equals a clustered one with
     * the same topic and instance, partition 0 and generation 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final UpdateStreamId that = (UpdateStreamId) o;

        return !(getTopicId() != that.getTopicId() || getInstanceId() != that.getInstanceId() || partitionId != that.partitionId || generationId != that.generationId);

    }

    /**
     * @return The generation ID, or zero if clustering is not in use.
     */
    public int getGenerationId() {
        return generationId;
    }

    /**
     * @return The instance ID.
     */
    public int getInstanceId() {
        return instanceId;
    }

    /**
     * @return The partition ID, or zero if clustering is not in use.
     */
    public int getPartitionId() {
        return partitionId;
    }

    /**
     * @return The topic ID.
     */
    public int getTopicId() {
        return topicId;
    }

    /**
     * Combines the same four fields that equals compares and leaves out the clustered flag, so
     * equal IDs keep equal hashes.
     */
    @Override
    public int hashCode() {
        int result = topicId;
        result = 31 * result + instanceId;
        result = 31 * result + generationId;
        result = 31 * result + partitionId;
        return result;
    }

    /**
     * @return true if we are in clustering mode
     */
    public boolean isClustered() {
        return clustered;
    }

    @Override
    public String toString() {
        if (clustered) {
            return "UpdateStreamId[topicId=" + topicId + ", instanceId=" + instanceId + ", partitionId=" + partitionId + ", generationId=" + generationId + "]";
        } else {
            return "UpdateStreamId[topicId=" + topicId + ", instanceId=" + instanceId + "]";
        }
    }
}
