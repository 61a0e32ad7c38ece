/*
 * Delegate used once a server-side update stream exists. Each set sends the change from the last
 * value as an UpdateStreamRequest tagged with the stream id from the creation response, and
 * validate checks that id with the server. Outcomes are reported back to the owning
 * UpdateStreamImpl. Failures swap that stream's delegate to an InvalidSetStream only while this
 * object is still the current delegate.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.UpdateStreamBufferException;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import net.jcip.annotations.ThreadSafe;

/**
 * {@link UpdateStream} that sends values through an existing server-side update stream.
 *
 * @param <T> the type of the stream
 */
@ThreadSafe
final class SetStream<T> implements InternalUpdateStream<T> {
    private final UpdateStreamImpl<T> stream;
    private final CreateUpdateStreamResponse createUpdateStreamResponse;
    private final ServiceReference<UpdateStreamId, Void> validateService;
    private final ServiceReference<UpdateStreamRequest, Void> updateService;
    private final BiFunction<T, T, IBytes> toBytes;

    /**
     * Last value passed to set. It is the base for the next delta and the value returned by get,
     * and is volatile so other threads see the latest write.
     */
    private volatile T cache;

    SetStream(
            UpdateStreamImpl<T> stream,
            CreateUpdateStreamResponse createUpdateStreamResponse,
            ServiceReference<UpdateStreamId, Void> validateService,
            ServiceReference<UpdateStreamRequest, Void> updateService,
            BiFunction<T, T, IBytes> toBytes,
            T cache) {

        this.stream = stream;
        this.createUpdateStreamResponse = createUpdateStreamResponse;
        this.validateService = validateService;
        this.updateService = updateService;
        this.toBytes = toBytes;
        this.cache = cache;
    }

    @Override
    public T get() {
        return cache;
    }

    @Override
    public boolean onSetFailed(Throwable cause) {
        // casDelegate swaps in the invalid delegate only if this one is still current, so a late
        // failure after the stream has moved on leaves it in place; its result is returned as is.
        return stream.casDelegate(this, new InvalidSetStream<>(cause, cache));
    }

    @Override
    public boolean onValidateFailed(Throwable cause) {
        return stream.casDelegate(this, new InvalidSetStream<>(cause, cache));
    }

    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse createUpdateStreamResponse) {
        // Success needs no state change here because this delegate already holds a live stream id.
        return true;
    }

    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse createUpdateStreamResponse) {
        return true;
    }

    @Override
    public CompletableFuture<TopicCreationResult> set(T newValue) {
        // The bytes are computed from the previous cached value before the cache is overwritten.
        // With delta encoding, setting 5 and then 7 sends the diff from 5 to 7.
        final IBytes toSend = toBytes.apply(cache, newValue);
        cache = newValue;
        final CompletableFuture<Void> future = updateService.sendCommand(
                new UpdateStreamRequest(createUpdateStreamResponse.getStreamId(), toSend));

        // The caller's future completes with EXISTS on success and fails with the send's exception
        // otherwise.
        final CompletableFuture<TopicCreationResult> result =
                future.thenApply((v) -> TopicCreationResult.EXISTS);

        // On failure, the value is added to the stream's buffer before the stream is told of the
        // error. If the buffer refuses it with UpdateStreamBufferException, that exception is
        // reported instead of the original cause.
        future.whenComplete((v, e) -> {
            if (e != null) {
                try {
                    stream.addToBuffer(newValue);
                    stream.onSetFailed(e);
                }
                catch (UpdateStreamBufferException se) {
                    stream.onSetFailed(se);
                }
            }
            else {
                stream.onSetComplete(createUpdateStreamResponse);
            }
        });

        return result;
    }

    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        // The stream id is sent for validation, and the outcome is reported to the owning stream
        // through onValidateFailed or onValidateComplete.
        final CompletableFuture<Void> future = validateService.sendCommand(
                createUpdateStreamResponse.getStreamId());
        future.whenComplete((v, e) -> {
            if (e != null) {
                stream.onValidateFailed(e);
            }
            else {
                stream.onValidateComplete(createUpdateStreamResponse);
            }
        });
        return future.thenApply((v) -> TopicCreationResult.EXISTS);
    }
}
