/*
 * State for a stream whose create request is still outstanding while one or more set calls have
 * arrived. Each set is queued with its own future under the stream's lock, and nextValue tracks
 * the latest one. When validation succeeds, this state installs a SetStream and flushes the queue,
 * either as one write of the latest value or as one write per queued value. When validation fails,
 * every queued future fails and an invalid state holding the latest value takes over. The set
 * callbacks throw, since no set request is ever sent from this state.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.InvalidUpdateStreamException;
import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.primitive.impl.DoubleDataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.Int64DataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.StringDataTypeImpl;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;
import com.dortaria.diffusion.utils.tuple.Pair;

import java.util.ArrayList;
import java.util.List;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Streams when a validate request has been sent and one or more set requests have been deferred.
 *
 * Could be that
 * <ul>
 *     <li>just set has been called</li>
 *     <li>validate has been called and n sets</li>
 * </ul>
 *
 * @param <T> the type of value contained in the stream.
 */
@ThreadSafe
final class PendingValidateAndSetStream<T> implements InternalUpdateStream<T> {
    private final UpdateStreamImpl<T> stream;
    private final CompletableFuture<TopicCreationResult> pendingResult;
    private final DataType<T> dataType;
    private final BiFunction<T, T, IBytes> toValueOrDeltaBytes;
    private final ServiceReference<UpdateStreamId, Void> validateService;
    private final ServiceReference<UpdateStreamRequest, Void> setService;
    private final ServiceReference<UpdateStreamRequest, Void> updateService;

    //last item in list is next value when the stream is valid. Prior items are the ones that have previously had set
    // called on them and are waiting for validate to respond.
    @GuardedBy("stream")
    private final List<Pair<CompletableFuture<TopicCreationResult>, T>> deferredUpdates;

    @GuardedBy("stream")
    private T nextValue;

    PendingValidateAndSetStream(
            UpdateStreamImpl<T> stream,
            CompletableFuture<TopicCreationResult> pendingResult,
            CompletableFuture<TopicCreationResult> setValue, DataType<T> dataType, BiFunction<T, T, IBytes> toValueOrDeltaBytes,
            ServiceReference<UpdateStreamId, Void> validateService,
            ServiceReference<UpdateStreamRequest, Void> setService,
            ServiceReference<UpdateStreamRequest, Void> updateService,
            T nextValue) {
        this.stream = stream;
        this.pendingResult = pendingResult;
        this.dataType = dataType;
        this.toValueOrDeltaBytes = toValueOrDeltaBytes;
        this.validateService = validateService;
        this.setService = setService;
        this.updateService = updateService;
        this.deferredUpdates = new ArrayList<>(1);
        this.nextValue = nextValue;
        // The first queued entry is the set that moved the stream into this state, paired with the
        // future already given to that caller.
        this.deferredUpdates.add(Pair.of(setValue, nextValue));
    }

    /**
     * Used when the stream does not retain values or does not support conflation. Each queued
     * value is sent as its own full-value set command, and each command's outcome completes only
     * its own future. For a queue [(f1, a), (f2, b)], two commands carry a and b, and a failure of
     * the first fails f1 alone.
     */
    private void processPendingUpdatesDoesntRetainValue(CreateUpdateStreamResponse response){
        deferredUpdates.forEach(pair -> {
            setService.sendCommand(new UpdateStreamRequest(response.getStreamId(), (IBytes) dataType.toBytes(pair.getSecond())))
                    .thenAccept(x -> {
                        //update state
                        stream.onSetComplete(response);
                        //set complete
                        pair.getFirst().complete(TopicCreationResult.EXISTS);
                    })
                    .exceptionally(e -> {
                        // A failed write is reported through the stream's onSetFailed before its
                        // own future fails.
                        stream.onSetFailed(e);
                        //complete with exception so the future is always completed.
                        pair.getFirst().completeExceptionally(e);
                        return null;
                    });
        });
    }

    /**
     * Used when the stream retains values and supports conflation. Only the latest value is sent,
     * and that single outcome completes every queued future. For a queue [(f1, a), (f2, b)], one
     * command carries b, and f1 and f2 both get EXISTS or both get the same error.
     */
    private void processPendingUpdatesRetainsValue(CreateUpdateStreamResponse response) {
        setService.sendCommand(new UpdateStreamRequest(response.getStreamId(), (IBytes) dataType.toBytes(nextValue)))
                .whenComplete((x, e) -> {
                    if (e != null) {
                        stream.onSetFailed(e);
                        deferredUpdates.forEach(pair ->
                                pair.getFirst().completeExceptionally(e));
                    } else {
                        stream.onSetComplete(response);
                        deferredUpdates.forEach(pair ->
                                pair.getFirst().complete(TopicCreationResult.EXISTS));
                    }

                });
    }

    @Override
    public T get() {
        // Returns the most recently queued value, read under the same lock that set writes it
        // under.
        synchronized (stream) {
            return nextValue;
        }
    }

    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse response) {
        // can only get validate, then sets
        throw new IllegalStateException("No set request has been sent");
    }

    @Override
    public boolean onSetFailed(Throwable e) {
        // can only get validate, then sets
        throw new IllegalStateException("No set request has been sent");
    }

    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse response) {
        // The lock is held while the SetStream is built and installed and the queued writes are
        // sent, so set cannot add to the queue while it is being flushed.
        synchronized (stream) {
            final BiFunction<T, T, IBytes> delta;
            // A value-retaining stream sends later writes as delta-or-value bytes through the
            // update service; otherwise each later write is the full encoded value sent through
            // the set service.
            if (response.isRetainsValue()) {
                delta = toValueOrDeltaBytes;
            } else {
                delta = (prevValue, nextValue) -> (IBytes) dataType.toBytes(nextValue);
            }
            final SetStream<T> setStream = new SetStream<>(
                    stream,
                    response,
                    validateService,
                    response.isRetainsValue() ? updateService : setService,
                    delta,
                    nextValue);

            stream.setDelegate(setStream);

            if (response.isRetainsValue() && response.isSupportsConflation()) {
                processPendingUpdatesRetainsValue(response);
            } else {
                processPendingUpdatesDoesntRetainValue(response);
            }
        }

        return true;
    }

    @Override
    public boolean onValidateFailed(Throwable e) {
        synchronized (stream) {
            // The invalid state keeps the last queued value, which is the same as nextValue.
            stream.setDelegate(new InvalidSetStream<>(e, deferredUpdates.get(deferredUpdates.size() - 1).getSecond()));
            deferredUpdates.forEach(pair ->
                    pair.getFirst().completeExceptionally(new InvalidUpdateStreamException(e)));
            return true;
        }
    }

    @Override
    public CompletableFuture<TopicCreationResult> set(T nextValue) {
        if (nextValue == null) {
            if (!(dataType instanceof Int64DataTypeImpl) && !(dataType instanceof DoubleDataTypeImpl) &&
                    !(dataType instanceof StringDataTypeImpl)) {
                throw new IllegalArgumentException(
                        "null can only be passed for int64, double or string topics");
            }
        }

        final WaitProtectedCompletableFuture<TopicCreationResult> setCompleted =
            new WaitProtectedCompletableFuture<>();


        synchronized (stream) {
            // The value is only queued here. No command is sent until validation completes, and
            // the returned future stays pending until then.
            deferredUpdates.add(Pair.of(setCompleted, nextValue));
            this.nextValue = nextValue;
        }

        return setCompleted;
    }

    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        // Validate reuses the create request's outcome and fails with an
        // InvalidUpdateStreamException wrapping the cause.
        return pendingResult.exceptionally(e -> {
            throw new InvalidUpdateStreamException(e);
        });
    }
}
