/*
 * Buffers values passed to set while the request that creates the update stream is still
 * outstanding, then hands over to a SetStream and flushes the buffer once creation succeeds. Each
 * set call appends a future and value pair to the buffer under the stream's lock and records the
 * value as the current one. When onSetComplete arrives, it installs the new delegate. It then
 * either sends every buffered value in turn or, for topics that retain and conflate values, sends
 * only the last value as a delta from the initial value. Validate callbacks are rejected because
 * this state issues no validate request.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.UpdateStreamBufferException;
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

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;
import java8.util.function.Consumer;

import net.jcip.annotations.GuardedBy;

/**
 * Base for update streams that buffer set calls until the update stream has been created.
 */
@SuppressWarnings("ReturnOfNull")
abstract class AbstractPendingStream<T> implements InternalUpdateStream<T> {

    /**
     * The owning stream. Its monitor guards the buffer and the current value, and it receives the
     * delegate change, re-buffered values and the success and failure callbacks.
     */
    private final UpdateStreamImpl<T> stream;
    private final DataType<T> dataType;
    /**
     * These map an old and a new value to the bytes to send. toValueBytes is used when the topic
     * does not retain its value, and toValueOrDeltaBytes when it does.
     */
    private final BiFunction<T, T, IBytes> toValueBytes;
    private final BiFunction<T, T, IBytes> toValueOrDeltaBytes;
    private final ServiceReference<UpdateStreamId, Void> validateService;
    private final ServiceReference<UpdateStreamRequest, Void> updateService;

    /**
     * The most recently set value, starting with the initial value.
     */
    @GuardedBy("stream") private T nextValue;

    /**
     * Baseline for the conflated send: a final buffered value equal to it is not sent, and any
     * other final value is encoded against it.
     */
    private final T initialValue;

    /** These are the updates that will be sent once the topic has been successfully registered. */
    @GuardedBy("stream") private final List<Pair<CompletableFuture<TopicCreationResult>, T>> deferredUpdates;

    private final ServiceReference<UpdateStreamRequest, Void> setService;

    /**
     * Maximum number of buffered updates; any negative value means there is no limit.
     */
    private final int updateBufferLimit;

    AbstractPendingStream(UpdateStreamImpl<T> stream,
        T initialValue,
        DataType<T> dataType,
        BiFunction<T, T, IBytes> toValueBytes,
        BiFunction<T, T, IBytes> toValueOrDeltaBytes,
        ServiceReference<UpdateStreamId, Void> validateService,
        ServiceReference<UpdateStreamRequest, Void> updateService,
        ServiceReference<UpdateStreamRequest, Void> setService,
        int updateBufferLimit) {

        this.stream = stream;
        this.initialValue = initialValue;
        this.dataType = dataType;
        this.toValueBytes = toValueBytes;
        this.toValueOrDeltaBytes = toValueOrDeltaBytes;
        this.validateService = validateService;
        this.updateService = updateService;
        this.setService = setService;
        this.updateBufferLimit = updateBufferLimit;
        this.nextValue = initialValue;
        this.deferredUpdates = new ArrayList<>(0);
    }

    private void addToBuffer(
        CompletableFuture<TopicCreationResult> future,
        T value)
        throws UpdateStreamBufferException {
        // The check runs before the add, so with a limit of 2 the third buffered set throws, and a
        // limit of 0 rejects every set.
        if(updateBufferLimit > -1 && updateBufferLimit == deferredUpdates.size()) {
            throw new UpdateStreamBufferException("the update stream buffer has exceeded its limit of " + updateBufferLimit);
        }
        deferredUpdates.add(Pair.of(future, value));
    }

    /**
     * Sends each buffered value as its full encoding through the set service, one request per
     * entry, and completes each entry's future from the outcome of its own request.
     */
    private void processPendingUpdatesDoesntRetainValue(CreateUpdateStreamResponse response) {
        deferredUpdates.forEach(
            pair -> setService.sendCommand(
                new UpdateStreamRequest(
                    response.getStreamId(),
                    (IBytes) dataType.toBytes(pair.getSecond())))
                .thenAccept(
                    v -> {
                        stream.onSetComplete(response);
                        pair.getFirst().complete(TopicCreationResult.EXISTS);
                    })
                .exceptionally(e -> {
                    // A failed value is put back into the stream's buffer before the failure is
                    // reported. If that buffer is full, the future fails with the buffer exception
                    // instead of the send error.
                    try {
                        stream.addToBuffer(pair.getSecond());
                        stream.onSetFailed(e);
                        pair.getFirst().completeExceptionally(e);
                    }
                    catch(UpdateStreamBufferException e1) {
                        stream.onSetFailed(e1);
                        pair.getFirst().completeExceptionally(e1);
                    }
                    return null;
                })
        );
    }

    private void processPendingUpdatesRetainsValue(
        CreateUpdateStreamResponse response) {
        // Only the final buffered value is sent and its outcome completes every buffered future.
        // If the final value is the initial value nothing needs to be sent.
        final List<Pair<CompletableFuture<TopicCreationResult>, T>> deferredUpdates = this.deferredUpdates;
        // The buffer cannot be empty here because onSetComplete checks it before calling this.
        final Object finalValue = deferredUpdates.get(deferredUpdates.size() - 1).getSecond();
        if(!Objects.equals(initialValue, finalValue)) {
            // For example, with initial value 1 and buffered sets of 2 then 3, a single request
            // carries the encoding of 3 against 1, and both futures complete from its outcome.
            updateService.sendCommand(
                new UpdateStreamRequest(
                    response.getStreamId(),
                    toValueOrDeltaBytes.apply(initialValue, (T) finalValue)))
                .whenComplete(
                    (v, e) -> {
                        if(e != null) {
                            try {
                                stream.addToBuffer((T) finalValue);
                                stream.onSetFailed(e);
                                deferredUpdates.forEach(
                                    pair -> pair.getFirst().completeExceptionally(e));
                            }
                            catch(UpdateStreamBufferException e1) {
                                stream.onSetFailed(e1);
                                deferredUpdates.forEach(
                                    pair -> pair.getFirst().completeExceptionally(e1));
                            }
                        }
                        else {
                            stream.onSetComplete(response);
                            deferredUpdates.forEach(
                                pair -> pair.getFirst().complete(
                                    TopicCreationResult.EXISTS));
                        }
                    });
        }
        else {
            // Objects.equals treats two nulls as equal, so a null initial value whose last
            // buffered set is also null sends nothing.
            this.deferredUpdates.forEach(pair -> pair.getFirst().complete(
                TopicCreationResult.EXISTS));
        }
    }

    /**
     * Empties the buffer without completing any of its futures.
     */
    final void clearDeferredUpdateBuffer() {
        deferredUpdates.clear();
    }

    /**
     * Reads under the stream's lock so it sees the value most recently recorded by set.
     */
    @Override
    public T get() {
        synchronized(stream) {
            return nextValue;
        }
    }

    public final DataType<T> getDataType() {
        return dataType;
    }

    /**
     * Returns the buffer list itself rather than a copy; its guard is the stream's monitor.
     */
    public final List<Pair<CompletableFuture<TopicCreationResult>, T>> getDeferredUpdates() {
        return deferredUpdates;
    }

    public final T getNextValue() {
        return nextValue;
    }

    public final UpdateStreamImpl<T> getStream() {
        return stream;
    }

    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse response) {
        // Holding the stream's lock stops set on this object from buffering while the delegate is
        // replaced and the buffer is flushed.
        synchronized(stream) {
            final UpdateStreamImpl<T> stream = this.stream;
            final InternalUpdateStream<T> newDelegate;

            // The SetStream starts from the latest set value. When the topic retains values it
            // uses the update service with delta encoding; otherwise it uses the set service with
            // full values.
            newDelegate = new SetStream<>(stream, response, validateService,
                    response.isRetainsValue() ? updateService : setService,
                    response.isRetainsValue() ? toValueOrDeltaBytes : toValueBytes,
                    nextValue);
            stream.setDelegate(newDelegate);

            // We might have accumulated updates that now need to be sent
            if(!deferredUpdates.isEmpty()) {
                // Conflation applies only when the topic both retains its value and supports
                // conflation; every other case sends each buffered value separately.
                if(response.isRetainsValue() && response.isSupportsConflation()) {
                    processPendingUpdatesRetainsValue(response);
                }
                else {
                    processPendingUpdatesDoesntRetainValue(response);
                }
            }
            return true;
        }
    }

    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse response) {
        throw new IllegalStateException("No validate request has been sent");
    }

    @Override
    public boolean onValidateFailed(Throwable e) {
        throw new IllegalStateException("No validate request has been sent");
    }

    @Override
    public CompletableFuture<TopicCreationResult> set(T value) {
        // The null check happens before any locking or buffering, so a rejected null leaves both
        // the buffer and the current value untouched.
        if(value == null &&
            !(dataType instanceof Int64DataTypeImpl) &&
                !(dataType instanceof DoubleDataTypeImpl) &&
                !(dataType instanceof StringDataTypeImpl)) {
            throw new IllegalArgumentException("null can only be passed for int64, double or string topics");
        }
        final CompletableFuture<TopicCreationResult> future = new WaitProtectedCompletableFuture<>();
        synchronized(stream) {
            try {
                // nextValue changes only after the value has been accepted into the buffer, so an
                // overflowing set leaves get returning the previous value.
                addToBuffer(future, value);
                nextValue = value;
            }
            catch(UpdateStreamBufferException e) {
                // Overflow fails this call's future and every future already buffered, while the
                // buffered entries themselves stay in the list.
                stream.onSetFailed(e);
                future.completeExceptionally(e);
                deferredUpdates.forEach(
                    pair -> pair.getFirst().completeExceptionally(e));
            }
        }
        return future;
    }

    public final void setNextValue(T value) {
        this.nextValue = value;
    }
}
