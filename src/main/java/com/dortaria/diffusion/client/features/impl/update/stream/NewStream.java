/*
 * Starting state of an update stream, before set or validate has run, so get fails and the four
 * callbacks return false without acting. A call to set sends one request that both creates the
 * stream and sets the value, while validate sends a create request carrying no value. Either call
 * installs the matching pending state on the shared UpdateStreamImpl through setDelegate. It then
 * reports the request's outcome through the stream's onSetComplete/onSetFailed or
 * onValidateComplete/onValidateFailed. The future handed back to the caller yields EXISTS for any
 * successful response.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.UpdateStreamBufferException;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.primitive.impl.DoubleDataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.Int64DataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.StringDataTypeImpl;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamAndSetRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import net.jcip.annotations.Immutable;

/**
 * Stream before validate or set has been called on it.
 *
 * @param <T> the type of value contained in the stream.
 */
@Immutable
final class NewStream<T> implements InternalUpdateStream<T> {
    private final ServiceReference<CreateUpdateStreamRequest, CreateUpdateStreamResponse> createStreamService;
    private final ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse>
        createStreamAndSetService;
    private final ServiceReference<UpdateStreamId, Void> validateService;
    private final ServiceReference<UpdateStreamRequest, Void> setService;
    private final ServiceReference<UpdateStreamRequest, Void> updateService;
    private final String path;
    private final TopicType topicType;
    private final DataType<T> dataType;
    private final UpdateConstraint constraint;
    /**
     * Takes the previous and next value and returns bytes; this state never calls it and only
     * hands it on to the pending state it installs.
     */
    private final BiFunction<T, T, IBytes> toDeltaOrValueBytes;
    /**
     * Shared stream whose delegate this state replaces; it also receives the completion callbacks
     * and is the lock the later states synchronize on.
     */
    private final UpdateStreamImpl<T> stream;

    NewStream(
            ServiceReference<CreateUpdateStreamRequest, CreateUpdateStreamResponse> createStreamService,
            ServiceReference<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> createStreamAndSetService,
            ServiceReference<UpdateStreamId, Void> validateService,
            ServiceReference<UpdateStreamRequest, Void> setService,
            ServiceReference<UpdateStreamRequest, Void> updateService,
            String path,
            TopicType topicType,
            DataType<T> dataType,
            UpdateConstraint constraint,
            BiFunction<T, T, IBytes> toDeltaOrValueBytes,
            UpdateStreamImpl<T> stream) {

        this.createStreamService = createStreamService;
        this.createStreamAndSetService = createStreamAndSetService;
        this.validateService = validateService;
        this.setService = setService;
        this.updateService = updateService;
        this.path = path;
        this.topicType = topicType;
        this.dataType = dataType;
        this.constraint = constraint;
        this.toDeltaOrValueBytes = toDeltaOrValueBytes;
        this.stream = stream;
    }

    @Override
    public T get() {
        throw new IllegalStateException("The set method has not been called");
    }

    /**
     * Returns false and changes nothing; no request has been sent from this state, so there is
     * nothing for it to handle.
     */
    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse response) {
        // can ignore responses from other streams
        return false;
    }

    @Override
    public boolean onSetFailed(Throwable e) {
        // can ignore responses from other streams
        return false;
    }

    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse response) {
        // can ignore responses from other streams
        return false;
    }

    @Override
    public boolean onValidateFailed(Throwable e) {
        // can ignore responses from other streams
        return false;
    }

    @Override
    public CompletableFuture<TopicCreationResult> set(T value) {
        // Null is accepted only for the int64, double and string data types: set(null) on a string
        // stream passes, while on any other type it throws before any request is sent or any state
        // changes.
        if (value == null) {
            if (!(dataType instanceof Int64DataTypeImpl) && !(dataType instanceof DoubleDataTypeImpl) &&
                    !(dataType instanceof StringDataTypeImpl)) {
                throw new IllegalArgumentException(
                    "null can only be passed for int64, double or string topics");
            }
        }
        // The first write always carries the full encoded value, since there is no earlier value
        // to form a delta against.
        final IBytes bytes = (IBytes) dataType.toBytes(value);
        final CompletableFuture<CreateUpdateStreamResponse> pendingCreateStream =
            createStreamAndSetService.sendCommand(
                new CreateUpdateStreamAndSetRequest(
                    path,
                    topicType,
                    bytes,
                    constraint));

        // Any successful response becomes EXISTS whatever it contains; a failed request fails this
        // future too.
        final CompletableFuture<TopicCreationResult> pendingResult =
            pendingCreateStream.thenApply(response -> TopicCreationResult.EXISTS);

        // The pending state gets the submitted value, a function that ignores the previous value
        // and always encodes the full next one, and the delta-or-value function for later writes.
        stream.setDelegate(
            new PendingSetStream<>(
                stream,
                pendingResult,
                value,
                dataType,
                (prevValue, nextValue) -> (IBytes) dataType.toBytes(nextValue),
                toDeltaOrValueBytes,
                validateService,
                updateService,
                setService));

        // This is registered only after the delegate swap, because whenComplete runs at once on a
        // future that has already completed; the outcome is therefore reported only once the
        // pending state is in place.
        pendingCreateStream.whenComplete((response, e) -> {
            if (e != null) {
                // buffer the submitted value before reporting the failure; if buffering fails report that instead
                try {
                    stream.addToBuffer(value);
                    stream.onSetFailed(e);
                } catch (UpdateStreamBufferException e1) {
                    stream.onSetFailed(e1);
                }
            } else {
                stream.onSetComplete(response);
            }
        });


        // The caller gets the mapped future, not the raw command future.
        return pendingResult;
    }

    /**
     * Sends a create request with no value; the stream then waits in the validate-pending state,
     * which also accepts set calls made before the reply.
     */
    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        final CompletableFuture<CreateUpdateStreamResponse> pendingCreateStream =
            createStreamService.sendCommand(new CreateUpdateStreamRequest(
                path,
                topicType,
                constraint));

        final CompletableFuture<TopicCreationResult> pendingResult =
            pendingCreateStream.thenApply(response -> TopicCreationResult.EXISTS);

        // Installed before the callback below is registered, for the same reason as in set.
        stream.setDelegate(new PendingValidateStream<>(
            stream,
            validateService,
            setService,
            updateService,
            toDeltaOrValueBytes,
            dataType,
            pendingResult));

        pendingCreateStream.whenComplete((response, e) -> {
            if (e != null) {
                stream.onValidateFailed(e);
            } else {
                stream.onValidateComplete(response);
            }
        });


        return pendingResult;
    }
}
