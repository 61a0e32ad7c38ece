/*
 * State after a create request with no value has been sent and before its outcome arrives. A
 * successful validation installs a ValidatedStream and a failed one installs an
 * InvalidUnsetStream; both swaps name this state as the expected delegate. A set call moves the
 * stream into the queueing state and hands on the caller's future and the same pending create
 * result. get and the set callbacks throw, since no value and no set request exist yet.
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

import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import net.jcip.annotations.Immutable;

/**
 * Stream when a validate request has been sent but no set requests have been sent.
 *
 * @param <T> the type of value contained in the stream.
 */
@Immutable
final class PendingValidateStream<T> implements InternalUpdateStream<T> {
    private final UpdateStreamImpl<T> stream;
    private final ServiceReference<UpdateStreamId, Void> validateService;
    private final ServiceReference<UpdateStreamRequest, Void> updateService;
    private final ServiceReference<UpdateStreamRequest, Void> setService;
    private final BiFunction<T, T, IBytes> toDeltaOrValueBytes;
    private final DataType<T> dataType;
    /**
     * Future from the create request; it is shared with the queueing state so that later validate
     * calls see the same outcome.
     */
    private final CompletableFuture<TopicCreationResult> pendingResult;

    PendingValidateStream(
        UpdateStreamImpl<T> stream,
        ServiceReference<UpdateStreamId, Void> validateService,
        ServiceReference<UpdateStreamRequest, Void> setService,
        ServiceReference<UpdateStreamRequest, Void> updateService,
        BiFunction<T, T, IBytes> toDeltaOrValueBytes,
        DataType<T> dataType,
        CompletableFuture<TopicCreationResult> pendingResult) {
        this.stream = stream;
        this.validateService = validateService;
        this.updateService = updateService;
        this.setService = setService;
        this.toDeltaOrValueBytes = toDeltaOrValueBytes;
        this.dataType = dataType;
        this.pendingResult = pendingResult;
    }

    @Override
    public T get() {
        throw new IllegalStateException("The set method has not been called");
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
        // Chooses how later writes encode values. A retaining stream uses the delta-or-value
        // function and the update service; otherwise the full value is encoded with toBytes and
        // sent through the set service. For example, a response that reports no retained value
        // yields a function that ignores prevValue.
        final BiFunction<T, T, IBytes> delta;
        if (response.isRetainsValue()) {
            delta = toDeltaOrValueBytes;
        } else {
            delta = (prevValue, nextValue) -> (IBytes) dataType.toBytes(nextValue);
        }
        final ValidatedStream<T> validatedStream = new ValidatedStream<>(
            stream,
            response,
            validateService,
            setService,
            response.isRetainsValue() ? updateService : setService,
            dataType,
            delta);

        // The swap goes through casDelegate with this state as the expected delegate, and this
        // callback returns its result.
        return stream.casDelegate(this, validatedStream);
    }

    @Override
    public boolean onValidateFailed(Throwable e) {
        return stream.casDelegate(
            this,
            new InvalidUnsetStream<>(e));
    }

    @Override
    public CompletableFuture<TopicCreationResult> set(T value) {
        if (value == null) {
            if (!(dataType instanceof Int64DataTypeImpl) && !(dataType instanceof DoubleDataTypeImpl) &&
                !(dataType instanceof StringDataTypeImpl)) {
                throw new IllegalArgumentException(
                        "null can only be passed for int64, double or string topics");
            }
        }

        // The caller's future is created here but is completed only by the queueing state, once
        // validation resolves and the queued writes are sent.
        final WaitProtectedCompletableFuture<TopicCreationResult> setCompleted =
            new WaitProtectedCompletableFuture<>();

        stream.setDelegate(
            new PendingValidateAndSetStream<>(
                stream,
                pendingResult,
                setCompleted,
                dataType,
                toDeltaOrValueBytes,
                validateService,
                setService,
                updateService,
                value));

        return setCompleted;
    }

    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        // Validate sends nothing more; it reuses the outstanding create request's result and wraps
        // any failure in an InvalidUpdateStreamException.
        return pendingResult.exceptionally(e -> {
            throw new InvalidUpdateStreamException(e);
        });
    }
}
