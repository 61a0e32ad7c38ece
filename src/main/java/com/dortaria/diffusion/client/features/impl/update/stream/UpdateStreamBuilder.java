/*
 * Collects a constraint, a topic specification and retry settings, then builds UpdateStream
 * objects from them. build picks the data type from the value class and chooses delta or
 * full-value encoding with the matching update service. It creates an UpdateStreamRecovery only
 * when the retry count is not 0, and wraps an initial pending delegate in UpdateStreamImpl.
 * Without a specification, the topic type comes from the data type's name and NewStream is used.
 * With one, the value and topic data types must agree and NewAddAndSetStream is used. Settings
 * persist across build calls until they are changed or reset.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.UpdateStream;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.constraints.Unconstrained;
import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.DeltaType;
import com.dortaria.diffusion.datatype.impl.TopicTypeToDataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamAndSetRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;

import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import java8.util.Objects;
import java8.util.function.BiFunction;

import net.jcip.annotations.NotThreadSafe;

/**
 * A {@link UpdateStream.Builder} for creating UpdateStream objects.
 *
 */
@NotThreadSafe
public final class UpdateStreamBuilder implements UpdateStream.Builder {

    /**
     * The default value for the number of retries when creating an update stream.
     */
    private static final int DEFAULT_NUMBER_OF_RETRIES = 0;

    /**
     *  The default value for retry interval of the update stream.
     */
    private static final int DEFAULT_RETRY_INTERVAL = 500;

    /**
     * The default topic specification for the topic being created.
     */
    private static final TopicSpecification DEFAULT_SPECIFICATION = null;

    /**
     * The default value for the size of the buffer for updating stream requests.
     */
    private static final int DEFAULT_UPDATE_BUFFER_SIZE = 10;

    /**
     * Buffer size used when no size has been set and the specification's topic type is
     * TIME_SERIES.
     */
    private static final int DEFAULT_UPDATE_BUFFER_SIZE_TIME_SERIES = 10;

    /**
     * Marks the size of the buffer for updating stream requests as not set.
     */
    private static final int UNVALIDATED_UPDATE_BUFFER_SIZE = -1;

    /**
     *  The default topic constraint for the topic being created.
     */
    private static final UpdateConstraint DEFAULT_CONSTRAINT = Unconstrained.get();

    /**
     * The current specification for the update stream.
     */
    private TopicSpecification specification = DEFAULT_SPECIFICATION;

    /**
     * The current constraint for the update stream. This is sent to the server alongside the create stream request.
     */
    private UpdateConstraint constraint = DEFAULT_CONSTRAINT;

    /**
     * The duration to wait in milliseconds before a another retry can be attempted during an active update stream creation.
     */
    private int retryInterval = DEFAULT_RETRY_INTERVAL;

    /**
     * The maximum number of retries associated with the update stream.
     */
    private int numberOfRetries = DEFAULT_NUMBER_OF_RETRIES;

    /**
     * The size of the buffer for updating stream requests
     */
    private int updateBufferSize = UNVALIDATED_UPDATE_BUFFER_SIZE;

    /**
     * Used only for the NewStream delegate built when no specification is set.
     */
    private final ServiceReference<CreateUpdateStreamRequest, CreateUpdateStreamResponse> createStreamService;

    /**
     * Given both to recovery objects and to the NewStream delegate.
     */
    private final ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> createStreamAndSetService;

    /**
     * Used only for the NewAddAndSetStream delegate built from a specification.
     */
    private final ServiceReference<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> streamAddTopicService;

    /**
     * Given both to recovery objects and to the NewAddAndSetStream delegate.
     */
    private final ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> streamAddAndSetTopicService;

    private final ServiceReference<UpdateStreamId, Void> validateService;

    private final ServiceReference<UpdateStreamRequest, Void> setService;

    /**
     * Chosen in place of setService as the update service when the data type has a binary delta
     * type.
     */
    private final ServiceReference<UpdateStreamRequest, Void> deltaService;

    private final TopicTypeToDataType topicTypeToDataType;

    private final DataTypes dataTypes;

    /**
     * Handed to each UpdateStreamRecovery this builder creates.
     */
    private final ScheduledExecutorService backgroundThreadPool;

    /**
     * Constructor.
     *
     * @param createStreamService        the create stream service
     * @param createStreamAndSetService the create Stream and Set Service
     * @param streamAddTopicService      the stream add topic service
     * @param streamAddAndSetTopicService the stream add Set topic service
     * @param validateService            the validate service
     * @param setService                 the set service
     * @param deltaService               the delta service
     * @param topicTypeToDataType        the topic type to data type
     * @param dataTypes                  all the data types
     * @param backgroundThreadPool       the background thread pool
     */
    public UpdateStreamBuilder(
            ServiceReference<CreateUpdateStreamRequest, CreateUpdateStreamResponse> createStreamService,
            ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> createStreamAndSetService,
            ServiceReference<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> streamAddTopicService,
            ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> streamAddAndSetTopicService,
            ServiceReference<UpdateStreamId, Void> validateService,
            ServiceReference<UpdateStreamRequest, Void> setService,
            ServiceReference<UpdateStreamRequest, Void> deltaService,
            TopicTypeToDataType topicTypeToDataType,
            DataTypes dataTypes,
            ScheduledExecutorService backgroundThreadPool) {

        this.createStreamService = createStreamService;
        this.createStreamAndSetService = createStreamAndSetService;
        this.streamAddTopicService = streamAddTopicService;
        this.streamAddAndSetTopicService = streamAddAndSetTopicService;
        this.validateService = validateService;
        this.setService = setService;
        this.deltaService = deltaService;
        this.topicTypeToDataType = topicTypeToDataType;
        this.dataTypes = dataTypes;
        this.backgroundThreadPool = backgroundThreadPool;
    }

    /**
     * Builds a stream for a topic whose type is derived from the value class, with no
     * specification.
     */
    private <T> UpdateStream<T> createUpdateStream(String path, Class<T> valueClass, UpdateConstraint constraint) {
        final DataType dataType = dataTypes.getByClass(valueClass);
        // The data type name is upper-cased with Locale.ROOT so the result does not depend on the
        // default locale. The name must then match a TopicType constant, or valueOf throws
        // IllegalArgumentException.
        final TopicType topicType = TopicType.valueOf(dataType.getTypeName().toUpperCase(Locale.ROOT));

        // A null delta type means values are always sent in full through setService. Otherwise
        // updates are diffs sent through deltaService.
        final DeltaType deltaType = dataType.binaryDeltaType();
        final BiFunction<T, T, IBytes> toValueOrDelta = getToBytesFunction(dataType, deltaType);
        final ServiceReference updateService = getUpdateService(deltaType);

        // With the retry count at 0, no recovery object is made. Otherwise the recovery gets a
        // null specification, a full-value encoder that ignores its first argument, and the
        // configured buffer size, or 10 when none was set.
        final UpdateStreamRecovery<T> recovery =
                 numberOfRetries == DEFAULT_NUMBER_OF_RETRIES ? null :
                    new UpdateStreamRecovery<>(
                        path,
                        topicType,
                        dataType,
                        null,
                        constraint,
                        (v, c) -> (IBytes) dataType.toBytes(c),
                        toValueOrDelta,
                        validateService,
                        updateService,
                        setService,
                        createStreamAndSetService,
                        streamAddAndSetTopicService,
                        numberOfRetries,
                        retryInterval,
                        updateBufferSize == UNVALIDATED_UPDATE_BUFFER_SIZE ? DEFAULT_UPDATE_BUFFER_SIZE :
                            updateBufferSize,
                        backgroundThreadPool);

        // The factory receives the UpdateStreamImpl being built, so the initial NewStream delegate
        // can report its outcomes back to that stream.
        return new UpdateStreamImpl<>(
            recovery,
            stream -> new NewStream<>(
                createStreamService,
                createStreamAndSetService,
                validateService,
                setService,
                updateService,
                path,
                topicType,
                dataType,
                constraint,
                toValueOrDelta,
                stream));
    }

    /**
     * Without a delta type, the function ignores the current value and encodes next in full. With
     * one, it encodes the binary diff from current to next.
     */
    private static <T> BiFunction<T, T, IBytes> getToBytesFunction(DataType<T> dataType, DeltaType<T, BinaryDelta> deltaType) {
        final BiFunction<T, T, IBytes> toValueOrDelta;
        if (deltaType == null) {
            toValueOrDelta = (current, next) -> (IBytes) dataType.toBytes(next);
        }
        else {
            toValueOrDelta = (current, next) -> (IBytes) deltaType.toBytes(deltaType.diff(current, next));
        }
        return toValueOrDelta;
    }

    private <T> ServiceReference<UpdateStreamRequest, Void> getUpdateService(DeltaType<T, BinaryDelta> deltaType) {
        if (deltaType == null){
            return setService;
        }
        else {
            return deltaService;
        }
    }

    @Override
    public <T> UpdateStream<T> build(final String path, Class<T> valueClass) {
        // A null path or value class fails with NullPointerException before any lookup.
        Objects.requireNonNull(path, "path is null");
        Objects.requireNonNull(valueClass, "value class is null");

        // Because the default specification is null, any non-null specification takes the
        // add-and-set path.
        if (specification == DEFAULT_SPECIFICATION) {
            return createUpdateStream(path, valueClass, constraint);
        }
        else {
            return createUpdateStream(path, specification, valueClass, constraint);
        }
    }

    @Override
    public UpdateStream.Builder constraint(UpdateConstraint constraint) {
        // Passing null restores the unconstrained default rather than storing null.
        this.constraint = constraint == null ? Unconstrained.get() : constraint;
        return this;
    }

    UpdateConstraint getConstraint() {
        return constraint;
    }

    int getRetryCount() {
        return numberOfRetries;
    }

    int getRetryInterval() {
        return retryInterval;
    }

    TopicSpecification getSpecification() {
        return specification;
    }

    /**
     * Returns -1 when no size has been set; the default is only substituted when a stream is
     * built.
     */
    int getUpdateBufferSize() {
        return updateBufferSize;
    }

    /**
     * Setting the retry count to 0 means later builds create no recovery object, so the buffer
     * size of 0 is never used.
     */
    UpdateStream.Builder noRetry() {
        this.updateBufferSize = 0;
        this.numberOfRetries = 0;
        this.retryInterval = DEFAULT_RETRY_INTERVAL;
        return this;
    }

    @Override
    public UpdateStream.Builder reset() {
        this.specification = DEFAULT_SPECIFICATION;
        this.constraint = DEFAULT_CONSTRAINT;
        this.retryInterval = DEFAULT_RETRY_INTERVAL;
        this.numberOfRetries = DEFAULT_NUMBER_OF_RETRIES;
        this.updateBufferSize = UNVALIDATED_UPDATE_BUFFER_SIZE;
        return this;
    }

    UpdateStream.Builder retry(
        final int retryInterval,
        final int numberOfRetries,
        final int updateBufferSize) {

        // All three values must be at least 1. For example, retry(500, 3, 10) sets a 500 ms
        // interval, 3 retries and a buffer size of 10. Zero or negative values throw, so disabling
        // retries goes through noRetry.
        if (retryInterval < 1 || numberOfRetries < 1 || updateBufferSize < 1) {
            throw new IllegalArgumentException(
                "retry parameters must be greater than 0. Use noRetry to disable retry");
        }

        this.retryInterval = retryInterval;
        this.numberOfRetries = numberOfRetries;
        this.updateBufferSize = updateBufferSize;

        return this;
    }

    @Override
    public UpdateStream.Builder specification(TopicSpecification specification) {
        // A null value is stored as is and makes build behave as if no specification were set.
        this.specification = specification;
        return this;
    }

    private <T> UpdateStream<T>  createUpdateStream(
        String path,
        TopicSpecification specification,
        Class<T> valueClass,
        UpdateConstraint constraint) {

        // The data type implied by the topic type and the one for the value class are compared by
        // identity, so both lookups must yield the same DataType object. TIME_SERIES topics skip
        // this check.
        final DataType topicDataType = topicTypeToDataType.get(specification.getType());
        final DataType dataType = dataTypes.getByClass(valueClass);
        final TopicType topicType = specification.getType();

        if (topicDataType == dataType || topicType == TopicType.TIME_SERIES) {

            final DeltaType deltaType = dataType.binaryDeltaType();
            final BiFunction<T, T, IBytes> toValueOrDelta = getToBytesFunction(dataType, deltaType);
            final ServiceReference updateService = getUpdateService(deltaType);

            final UpdateStreamRecovery<T> recovery;
            if (numberOfRetries == DEFAULT_NUMBER_OF_RETRIES) {
                recovery = null;
            }
            else {
                // An unset size resolves to the time-series default for TIME_SERIES topics and to
                // the general default otherwise, both 10. A size set through retry is used as is.
                final int bufferSize = this.updateBufferSize == UNVALIDATED_UPDATE_BUFFER_SIZE ?
                    topicType == TopicType.TIME_SERIES ?
                        DEFAULT_UPDATE_BUFFER_SIZE_TIME_SERIES :
                        DEFAULT_UPDATE_BUFFER_SIZE :
                    this.updateBufferSize;
                // Unlike the path without a specification, this recovery receives the
                // specification itself along with its topic type.
                recovery = new UpdateStreamRecovery<>(
                    path,
                    specification.getType(),
                    dataType,
                    specification,
                    constraint,
                    (v, c) -> (IBytes) dataType.toBytes(c),
                    toValueOrDelta,
                    validateService,
                    updateService,
                    setService,
                    createStreamAndSetService,
                    streamAddAndSetTopicService,
                    numberOfRetries,
                    retryInterval,
                    bufferSize,
                    backgroundThreadPool);
            }

            // The initial delegate gets both add-topic services and the specification, so the
            // first request can add the topic.
            return new UpdateStreamImpl<>(
                recovery,
                stream -> new NewAddAndSetStream<>(
                    streamAddTopicService,
                    streamAddAndSetTopicService,
                    validateService,
                    setService,
                    updateService,
                    path,
                    specification,
                    dataType,
                    constraint,
                    toValueOrDelta,
                    stream));
        }
        else {
            // Reached when the value class's data type differs from the topic's and the topic is
            // not TIME_SERIES; no stream is created.
            throw new IllegalArgumentException("The specification and value have different data types");
        }
    }
}
