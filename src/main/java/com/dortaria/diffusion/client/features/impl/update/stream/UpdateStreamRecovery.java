package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.UpdateStreamBufferException;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamAndSetRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import java8.util.function.BiFunction;

/**
 * Holds all of the pertinent configuration and buffered updates for recovery of an update stream.
 *
 * @param <T> the data type the update stream represents
 */
final class UpdateStreamRecovery<T> {

    /** The commands that the recovery operations require */
    private final ServiceReference<UpdateStreamId, Void> validateService;
    /**
     * These references are stored only so recovery can reissue the same commands the stream used.
     */
    private final ServiceReference<UpdateStreamRequest, Void> updateService;
    private final ServiceReference<UpdateStreamRequest, Void> setService;
    private final ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> createStreamAndSetService;
    private final ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> streamAddAndSetTopicService;

    /** The path to use in recovery */
    private final String path;

    /** The topic type to use in recovery */
    private final TopicType topicType;

    /** The number of retries to use in recovery */
    private final int numberOfRetries;

    /** The retry interval to use in recovery */
    private final int retryInterval;

    /** The update buffer that is to store the updates made by the stream */
    private final List<T> updateBuffer;

    /** The scheduled executor service to use to schedule recovery tasks on */
    private final ScheduledExecutorService backgroundThreadPool;

    /** Remaining configuration. The topic specification may be {@code null} */
    private final UpdateConstraint constraint;
    /**
     * The two serializers are kept unchanged for the recovery stream; this class never calls them.
     */
    private final DataType<T> dataType;
    private final TopicSpecification topicSpecification;
    private final BiFunction<T, T, IBytes> toValueBytes;
    private final BiFunction<T, T, IBytes> toValueOrDeltaBytes;

    /** The size of the update buffer */
    private int updateBufferSize;

    /** Constructor */
    UpdateStreamRecovery(
            String path,
            TopicType topicType,
            DataType<T> dataType,
            TopicSpecification topicSpecification,
            UpdateConstraint constraint,
            BiFunction<T, T, IBytes> toValueBytes,
            BiFunction<T, T, IBytes> toValueOrDeltaBytes,
            ServiceReference<UpdateStreamId, Void> validateService,
            ServiceReference<UpdateStreamRequest, Void> updateService,
            ServiceReference<UpdateStreamRequest, Void> setService,
            ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> createStreamAndSetService,
            ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> streamAddAndSetTopicService,
            int numberOfRetries,
            int retryInterval,
            int updateBufferSize,
            ScheduledExecutorService backgroundThreadPool) {

        this.path = path;
        this.topicType = topicType;
        this.dataType = dataType;
        this.topicSpecification = topicSpecification;
        this.constraint = constraint;
        this.toValueBytes = toValueBytes;
        this.toValueOrDeltaBytes = toValueOrDeltaBytes;
        this.validateService = validateService;
        this.updateService = updateService;
        this.setService = setService;
        this.createStreamAndSetService = createStreamAndSetService;
        this.streamAddAndSetTopicService = streamAddAndSetTopicService;
        this.numberOfRetries = numberOfRetries;
        this.retryInterval = retryInterval;
        // The size is a limit enforced by add(), not the list's capacity. It is mutable through
        // setUpdateBufferSize.
        this.updateBufferSize = updateBufferSize;
        // The buffer starts empty with no reserved capacity, so a stream that never fails
        // allocates nothing for it.
        this.updateBuffer = new ArrayList<>(0);
        this.backgroundThreadPool = backgroundThreadPool;
    }

    /**
     * Add an update to the update buffer.
     *
     * @param update the update to add
     * @throws UpdateStreamBufferException when adding the update exceeds the configured maximum size of the buffer
     */
    void add(T update) throws UpdateStreamBufferException {
        // With a size of 3 and 3 entries buffered, 3 + 1 > 3 rejects the fourth update. A size of
        // 0 or less rejects every update. On rejection the buffer is left unchanged.
        if (updateBuffer.size() + 1 > updateBufferSize) {
            throw new UpdateStreamBufferException("the update stream buffer has exceeded its limit of "
                + updateBufferSize);
        }
        updateBuffer.add(update);
    }

    /**
     * Clear the update buffer.
     */
    void clear() {
        // Empties the same list instance, so callers holding the list from getUpdateBuffer see it
        // empty.
        updateBuffer.clear();
    }

    /**
     * @return the update constraint being used
     */
    UpdateConstraint getConstraint() {
        return constraint;
    }

    /**
     * @return the create and set service reference
     */
    ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> getCreateStreamAndSetService() {
        return createStreamAndSetService;
    }

    /**
     * @return the data type being used
     */
    DataType<T> getDataType() {
        return dataType;
    }

    /**
     * @return the executor service with which to schedule tasks on
     */
    ScheduledExecutorService getExecutor() {
        return backgroundThreadPool;
    }

    /**
     * @return the number of retries to undertake for recovery operations
     */
    int getNumberOfRetries() {
        return numberOfRetries;
    }

    /**
     * @return the path to recover to
     */
    String getPath() {
        return path;
    }

    /**
     * @return the retry interval to use for recovery operations
     */
    int getRetryInterval() {
        return retryInterval;
    }

    /**
     * @return the set service reference
     */
    ServiceReference<UpdateStreamRequest, Void> getSetService() {
        return setService;
    }

    /**
     * @return the stream add topic service reference
     */
    ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> getStreamAddAndSetTopicService() {
        return streamAddAndSetTopicService;
    }

    /**
     * @return the to values bytes serializer
     */
    BiFunction<T, T, IBytes> getToValueBytes() {
        return toValueBytes;
    }

    /**
     * @return the to value or delta bytes serializer
     */
    BiFunction<T, T, IBytes> getToValueOrDeltaBytes() {
        return toValueOrDeltaBytes;
    }

    /**
     * @return the topic specification to create the topic with
     */
    TopicSpecification getTopicSpecification() {
        return topicSpecification;
    }

    /**
     * @return the type of topic to recover to
     */
    TopicType getTopicType() {
        return topicType;
    }

    /**
     * @return the update buffer
     */
    List<T> getUpdateBuffer() {
        // Returns the live list, not a copy. Changes made through it affect what add() counts
        // against the limit.
        return updateBuffer;
    }

    /**
     * @return the size of the update buffer
     */
    int getUpdateBufferSize() {
        return updateBufferSize;
    }

    /**
     * @return the update service reference
     */
    ServiceReference<UpdateStreamRequest, Void> getUpdateService() {
        return updateService;
    }

    /**
     * @return the validate service reference
     */
    ServiceReference<UpdateStreamId, Void> getValidateService() {
        return validateService;
    }

    /**
     * @return {@code true} when a topic specification is present, so recovery
     * uses an update stream with topic addition
     */
    boolean isAddAndSetStream() {
        // A null specification means recovery only re-creates the stream and never adds the topic.
        return topicSpecification != null;
    }

    /**
     * Set the size of the update buffer.
     *
     * @param updateBufferSize the size of the update buffer
     */
    void setUpdateBufferSize(int updateBufferSize) {
        // Applies only to later adds. Entries already buffered beyond a smaller new limit are
        // kept.
        this.updateBufferSize = updateBufferSize;
    }
}
