/*
 * State used after a create-and-set request has been sent and before its outcome arrives. It keeps
 * the submitted value and the deferred updates held by AbstractPendingStream, and it holds the
 * caller's result future so that validate can reuse it.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.InvalidUpdateStreamException;
import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import net.jcip.annotations.ThreadSafe;

/**
 * Stream before a first set has been called.
 *
 * @param <T> the type of value contained in the stream.
 */
@ThreadSafe
final class PendingSetStream<T> extends AbstractPendingStream<T> {

    /**
     * The future returned by the first set; validate hands back a view of it instead of sending
     * another request.
     */
    private final CompletableFuture<TopicCreationResult> pendingResult;

    PendingSetStream(
        UpdateStreamImpl<T> stream,
        CompletableFuture<TopicCreationResult> pendingResult,
        T nextValue,
        DataType<T> dataType,
        BiFunction<T, T, IBytes> toValueBytes,
        BiFunction<T, T, IBytes> toDeltaOrValueBytes,
        ServiceReference<UpdateStreamId, Void> validateService,
        ServiceReference<UpdateStreamRequest, Void> updateService,
        ServiceReference<UpdateStreamRequest, Void> setService) {
        super(stream, nextValue, dataType, toValueBytes, toDeltaOrValueBytes, validateService, updateService, setService, -1);
        this.pendingResult = pendingResult;
    }

    @Override
    public boolean onSetFailed(Throwable e) {
        // The set request failed, so mark the stream as invalid and fail all deferred updates.
        final UpdateStreamImpl<T> stream = getStream();
        // Holding the stream's lock makes the swap to the invalid state and the failing of every
        // deferred future a single step for any other thread that locks the stream.
        synchronized (stream) {
            // The invalid state keeps the value from the failed set.
            stream.setDelegate(new InvalidSetStream<>(e, getNextValue()));
            getDeferredUpdates().forEach(pair ->
                pair.getFirst().completeExceptionally(new InvalidUpdateStreamException(e)));
            return true;
        }
    }

    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        // Validate never sends a request here. It waits on the first set's outcome and, if that
        // fails, fails with an InvalidUpdateStreamException that wraps the cause.
        return pendingResult.exceptionally(e -> {
            throw new InvalidUpdateStreamException(e);
        });
    }
}
