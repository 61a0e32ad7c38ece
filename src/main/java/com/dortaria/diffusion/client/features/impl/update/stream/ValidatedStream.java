package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.UpdateStreamBufferException;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import net.jcip.annotations.Immutable;

/**
 * A {@link InternalUpdateStream} that is validated.
 * <P>This class is immutable and does not maintain any state. However the
 * following actions are not possible from this state:
 * <ul>
 *     <li>{@link #get()}</li>
 *     <li>{@link #onSetComplete(CreateUpdateStreamResponse)}</li>
 *     <li>{@link #onSetFailed(Throwable)}</li>
 * </ul>
 * Calling {@link #set(Object)} moves the stream to the {@link SetStream set}
 * state; a failed validation moves it to the
 * {@link InvalidUnsetStream invalid} state.
 */
@Immutable
final class ValidatedStream<T> implements InternalUpdateStream<T> {

    private final UpdateStreamImpl<T> stream;
    private final CreateUpdateStreamResponse createUpdateStreamResponse;
    private final ServiceReference<UpdateStreamId, Void> validateService;
    private final ServiceReference<UpdateStreamRequest, Void> setService;
    private final ServiceReference<UpdateStreamRequest, Void> updateService;
    private final DataType<T> dataType;
    private final BiFunction<T, T, IBytes> toBytes;

    ValidatedStream(
            UpdateStreamImpl<T> stream,
            CreateUpdateStreamResponse createUpdateStreamResponse,
            ServiceReference<UpdateStreamId, Void> validateService,
            ServiceReference<UpdateStreamRequest, Void> setService,
            ServiceReference<UpdateStreamRequest, Void> updateService,
            DataType<T> dataType,
            BiFunction<T, T, IBytes> toBytes) {
        this.stream = stream;
        this.createUpdateStreamResponse = createUpdateStreamResponse;
        this.validateService = validateService;
        this.setService = setService;
        this.updateService = updateService;
        this.dataType = dataType;
        this.toBytes = toBytes;
    }

    /**
     * Invalid in this state. Throws an {@link IllegalStateException}.
     */
    @Override
    public T get() {
        throw new IllegalStateException("The set method has not been called");
    }

    /**
     * Invalid in this state. Throws an {@link IllegalStateException}.
     */
    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse set) {
        throw new IllegalStateException("The set method has not been called");
    }

    /**
     * Invalid in this state. Throws an {@link IllegalStateException}.
     */
    @Override
    public boolean onSetFailed(Throwable reason) {
        throw new IllegalStateException("The set method has not been called");
    }

    /**
     * Sets the stream to be in the {@link InvalidUnsetStream invalid} state.
     *
     * <P>This method should only be called from the inbound service thread.
     */
    @Override
    public boolean onValidateFailed(Throwable reason) {
        // Returns false when set() has already replaced this state, so the caller's loop retries
        // on the newer delegate.
        return stream.casDelegate(this, new InvalidUnsetStream<T>(reason));
    }

    /**
     * Sets the stream to be in the {@link SetStream Set} state and publishes
     * the initial value.
     *
     * <P>This method may be called from any caller thread.
     *
     * @return feature specific information about the publish
     */
    @Override
    public CompletableFuture<TopicCreationResult> set(T update) {
        IBytes updateBytes = (IBytes) dataType.toBytes(update);
        final CompletableFuture<Void> setPromise = setService.sendCommand(
            new UpdateStreamRequest(createUpdateStreamResponse.getStreamId(), updateBytes));
        // Validation succeeded, so the topic already exists; the result is always EXISTS, never a
        // creation.
        CompletableFuture<TopicCreationResult> pushPromise =
            setPromise.thenApply(ignore -> TopicCreationResult.EXISTS);

        // Tell the internal stream object that it has switched to the set state
        stream.setDelegate(new SetStream<T>(
            stream,
            createUpdateStreamResponse,
            validateService,
            updateService,
            toBytes,
            update));

        // The callback is registered only after the switch to SetStream. If the send has already
        // completed, the callback runs at once on this thread and must reach SetStream, because
        // this state's onSetComplete throws.
        setPromise.whenComplete((ignoreValue, ex) -> {
            if (null != ex) {
                try {
                    // The update is buffered before the failure is reported, so a recovery started
                    // by onSetFailed can replay it. When recovery is disabled, nothing is
                    // buffered.
                    stream.addToBuffer(update);
                    stream.onSetFailed(ex);
                }
                catch (UpdateStreamBufferException bufferException) {
                    // A full buffer replaces the original failure as the reported cause.
                    stream.onSetFailed(bufferException);
                }
                return;
            }
            stream.onSetComplete(createUpdateStreamResponse);
        });

        return pushPromise;
    }

    /**
     * Validate the {@link UpdateStream}.
     *
     * <P>This method may be called from any caller thread.
     *
     * @return a {@link CompletableFuture} that is complete(d) or error(ed) depending on the outcome
     */
    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        final CompletableFuture<Void> validatePromise =
            validateService.sendCommand(createUpdateStreamResponse.getStreamId());

        validatePromise.whenComplete((ignoreValue, ex) -> {
            if (null != ex) {
                stream.onValidateFailed(ex);
                return;
            }
            stream.onValidateComplete(createUpdateStreamResponse);
        });

        // The caller receives a new future that maps success to EXISTS. Failures propagate
        // unchanged.
        return validatePromise.thenApply(ignore -> TopicCreationResult.EXISTS);
    }

    /**
     * Already validated; nothing changes.
     */
    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse create) {
        // Returning true ends UpdateStreamImpl's retry loop without any state change.
        return true;
    }
}
