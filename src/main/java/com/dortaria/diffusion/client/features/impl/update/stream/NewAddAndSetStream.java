/*
 * Starting state of an update stream that creates its topic: the first set or validate call sends
 * a topic add request and immediately replaces itself with a pending state. A set sends the topic
 * specification together with the encoded value and installs a PendingSetStream seeded with that
 * value. Validate sends the add request alone and installs a PendingValidateStream. When the
 * request finishes, its outcome is passed to the stream's set or validate callbacks. The returned
 * future carries the topic creation result.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.UpdateStreamBufferException;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import net.jcip.annotations.Immutable;

/**
 * A new {@link InternalUpdateStream} that adds the topic on its first set or validate call.
 */
@Immutable
final class NewAddAndSetStream<T> implements InternalUpdateStream<T> {

    private final ServiceReference<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> streamAddTopicService;
    private final ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> streamAddAndSetTopicService;
    private final ServiceReference<UpdateStreamId, Void> validateService;
    private final ServiceReference<UpdateStreamRequest, Void> setService;
    private final ServiceReference<UpdateStreamRequest, Void> updateService;
    private final String path;
    private final TopicSpecification topicSpecification;
    private final DataType<T> dataType;
    private final UpdateConstraint constraint;
    private final BiFunction<T, T, IBytes> toDeltaOrValueBytes;
    /**
     * The owning stream, whose delegate this state replaces on the first set or validate call.
     */
    private final UpdateStreamImpl<T> stream;

    NewAddAndSetStream(
        ServiceReference<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> streamAddTopicService,
        ServiceReference<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> streamAddAndSetTopicService,
        ServiceReference<UpdateStreamId, Void> validateService,
        ServiceReference<UpdateStreamRequest, Void> setService,
        ServiceReference<UpdateStreamRequest, Void> updateService,
        String path,
        TopicSpecification topicSpecification,
        DataType<T> dataType,
        UpdateConstraint constraint,
        BiFunction<T, T, IBytes> toDeltaOrValueBytes,
        UpdateStreamImpl<T> stream) {

        this.streamAddTopicService = streamAddTopicService;
        this.streamAddAndSetTopicService = streamAddAndSetTopicService;
        this.validateService = validateService;
        this.setService = setService;
        this.updateService = updateService;
        this.path = path;
        this.topicSpecification = topicSpecification;
        this.dataType = dataType;
        this.constraint = constraint;
        this.toDeltaOrValueBytes = toDeltaOrValueBytes;
        this.stream = stream;
    }

    @Override
    public T get() {
        throw new IllegalStateException("The set method has not been called");
    }

    @Override
    public CompletableFuture<TopicCreationResult> set(T value) {
        // The first value travels with the add request as its full encoding, because there is no
        // earlier value to form a delta from.
        final CompletableFuture<UpdateStreamAddTopicResponse> future =
            streamAddAndSetTopicService.sendCommand(
                new AddAndSetTopicRequest(
                    path,
                    topicSpecification,
                    (IBytes) dataType.toBytes(value),
                    constraint));
        // If the add request fails, this derived future fails too, so callers see the same error.
        final CompletableFuture<TopicCreationResult> results =
            future.thenApply(
                UpdateStreamAddTopicResponse::getCreationResult);

        final UpdateStreamImpl<T> stream = this.stream;
        // The pending state is installed before the completion callback is registered, so it is
        // already the delegate even when that callback runs at once on this thread because the
        // request has finished. Its full-value function encodes only the new value and ignores the
        // old one.
        stream.setDelegate(new PendingSetStream<>(
            stream,
            results,
            value,
            dataType,
            (v, n) -> (IBytes) dataType.toBytes(n),
            toDeltaOrValueBytes,
            validateService,
            updateService,
            setService));

        future.whenComplete(
            (response, exception) -> {
                // A failed add puts the value into the stream's buffer before reporting the
                // failure; if that buffer is full, the buffer exception is reported instead.
                if(exception != null) {
                    try {
                        stream.addToBuffer(value);
                        stream.onSetFailed(exception);
                    }
                    catch(UpdateStreamBufferException e) {
                        stream.onSetFailed(e);
                    }
                }
                else {
                    // On success, the add response goes to the stream's set callback.
                    stream.onSetComplete(response);
                }
            });

        return results;
    }

    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        // Validation adds the topic without any value, using the same path, specification and
        // constraint as set.
        final CompletableFuture<UpdateStreamAddTopicResponse> future =
            streamAddTopicService.sendCommand(
                new UpdateStreamAddTopicRequest(
                    path,
                    topicSpecification,
                    constraint));

        final CompletableFuture<TopicCreationResult> results =
            future.thenApply(
                UpdateStreamAddTopicResponse::getCreationResult);

        final UpdateStreamImpl<T> stream = this.stream;
        // As in set, the pending state is installed before the completion callback is registered.
        stream.setDelegate(new PendingValidateStream<>(
            stream,
            validateService,
            setService,
            updateService,
            toDeltaOrValueBytes,
            dataType,
            results));

        future.whenComplete(
            (response, exception) -> {
                if(exception != null) {
                    stream.onValidateFailed(exception);
                }
                else {
                    stream.onValidateComplete(response);
                }
            });

        return results;
    }

    /**
     * All four callbacks return false because this state has sent nothing, unlike the invalid
     * states, which return true.
     */
    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse response) {
        return false;
    }

    @Override
    public boolean onSetFailed(Throwable ignored) {
        return false;
    }

    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse response) {
        return false;
    }

    @Override
    public boolean onValidateFailed(Throwable ignored) {
        return false;
    }

}
