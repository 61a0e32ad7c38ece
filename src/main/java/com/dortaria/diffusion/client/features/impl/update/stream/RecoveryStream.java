/*
 * Acts as the pending delegate of an UpdateStreamImpl while its server-side update stream is being
 * re-established. recover takes the first value in the stream's update buffer, encodes it in full
 * and schedules requestNewStream on the recovery executor after the retry interval.
 * requestNewStream sends either an add-and-set-topic request or a create-stream-and-set request,
 * depending on the recovery settings. Cluster routing failures loop back into retry until the
 * attempt limit is reached, while success and other failures are passed to the owning stream. The
 * attempt counter and the list of scheduled futures are shared between these callbacks and guarded
 * by this object's lock.
 */
package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.ClusterRoutingException;
import com.dortaria.diffusion.client.features.InvalidUpdateStreamException;
import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.UpdateStreamRetryLimitException;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.primitive.impl.DoubleDataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.Int64DataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.StringDataTypeImpl;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamAndSetRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.ThreadSafe;

/**
 *
 *  A {@link UpdateStream} that attempts to recover from a failed {@link CreateUpdateStreamRequest}
 *
 * @param <T> the type of data for the stream
 */
@ThreadSafe
final class RecoveryStream<T> extends AbstractPendingStream<T> {

    private final UpdateStreamImpl<T> stream;

    private final UpdateStreamRecovery<T> recovery;

    /**
     * Starts at 1 and is incremented once per scheduled retry, so it always holds one more than
     * the number of retries scheduled so far.
     */
    private final AtomicInteger numberOfRetryAttempts;

    /**
     * Every retry task scheduled by retry, kept so onSetFailed can cancel them; read and changed
     * only while this object's lock is held.
     */
    private final List<ScheduledFuture<?>> futures;

    RecoveryStream(UpdateStreamImpl<T> stream, UpdateStreamRecovery<T> recovery) {
        super(
            stream,
            recovery.getUpdateBuffer().get(0),
            recovery.getDataType(),
            recovery.getToValueBytes(),
            recovery.getToValueOrDeltaBytes(),
            recovery.getValidateService(),
            recovery.getUpdateService(),
            recovery.getSetService(),
            recovery.getUpdateBufferSize());
        this.stream = getStream();
        this.recovery = recovery;
        this.numberOfRetryAttempts = new AtomicInteger(1);
        this.futures = new ArrayList<>();
    }

    synchronized int getRetryAttempts() {
        return numberOfRetryAttempts.get();
    }

    @Override
    public boolean onSetFailed(Throwable cause) {
        // Under the stream's lock, the delegate is replaced with an InvalidSetStream carrying the
        // cause, and each deferred update's future is failed with an InvalidUpdateStreamException
        // wrapping that cause.
        synchronized (stream) {
            stream.setDelegate(new InvalidSetStream<>(cause, getNextValue()));
            getDeferredUpdates().forEach(
                pair -> pair.getFirst()
                    .completeExceptionally(new InvalidUpdateStreamException(cause)));
        }
        // Pending retries are cancelled with interruption under this object's own lock. That lock
        // is taken only after the stream's lock is released, so the two locks are not held
        // together here.
        synchronized (this) {
            futures.forEach(
                f -> f.cancel(true));
        }
        // The failure is always reported as handled.
        return true;
    }

    void recover() {
        // Only the first buffered value is resent, and it is encoded with the data type's
        // full-value encoding rather than the delta function.
        final T value = stream.getUpdateBuffer().get(0);
        final DataType<T> dataType = getDataType();
        // A null value is accepted only for the int64, double and string data types. Any other
        // type with a null value throws IllegalArgumentException before anything is scheduled.
        if (value != null
            || dataType instanceof Int64DataTypeImpl
            || dataType instanceof DoubleDataTypeImpl
            || dataType instanceof StringDataTypeImpl) {
            IBytes content = (IBytes) dataType.toBytes(value);
            try {
                retry(content);
            }
            catch (UpdateStreamRetryLimitException unexpected) {
                stream.onSetFailed(unexpected);
            }
        }
        else {
            throw new IllegalArgumentException("null can only be passed for int64, double or string topics");
        }
    }

    void requestNewStream(IBytes content) {
        // The recovery settings decide whether the topic is added and set in one request, or an
        // update stream is created and set.
        if (recovery.isAddAndSetStream()) {
            recovery.getStreamAddAndSetTopicService().sendCommand(
                new AddAndSetTopicRequest(
                    recovery.getPath(),
                    recovery.getTopicSpecification(),
                    content,
                    recovery.getConstraint()))
                .whenComplete((r, cause) -> {
                    if (cause != null) {
                        // A cluster routing failure is retried with the same content and counts
                        // towards the attempt limit. Any other failure, or reaching the limit, is
                        // handed to stream.onSetFailed.
                        if (cause instanceof ClusterRoutingException) {
                            try {
                                retry(content);
                            }
                            catch (UpdateStreamRetryLimitException unexpected) {
                                stream.onSetFailed(unexpected);
                            }
                        }
                        else {
                            stream.onSetFailed(cause);
                        }
                    }
                    else {
                        stream.onSetComplete(r);
                    }
                });
        }
        else {
            recovery.getCreateStreamAndSetService().sendCommand(
                new CreateUpdateStreamAndSetRequest(
                    recovery.getPath(),
                    recovery.getTopicType(),
                    content,
                    recovery.getConstraint()))
                .whenComplete((r, cause) -> {
                    if (cause != null) {
                        // Same handling as the add-and-set branch: routing failures retry, other
                        // failures and the limit go to onSetFailed, and success goes to
                        // onSetComplete.
                        if (cause instanceof ClusterRoutingException) {
                            try {
                                retry(content);
                            }
                            catch (UpdateStreamRetryLimitException unexpected) {
                                stream.onSetFailed(unexpected);
                            }
                        }
                        else {
                            stream.onSetFailed(cause);
                        }
                    }
                    else {
                        stream.onSetComplete(r);
                    }
                });
        }
    }

    /**
     * Synchronized so the limit check, the increment and the list update happen as one step
     * relative to onSetFailed's cancellation. Example with getNumberOfRetries of 3: calls see
     * attempts 1, 2 and 3 and each schedules a task, leaving the counter at 4, so the fourth call
     * throws UpdateStreamRetryLimitException.
     */
    synchronized void retry(IBytes content)
        throws UpdateStreamRetryLimitException {
        if (numberOfRetryAttempts.get() > recovery.getNumberOfRetries()) {
            throw new UpdateStreamRetryLimitException("the number of retry attempts has exceeded the limit");
        }
        else {
            numberOfRetryAttempts.getAndIncrement();
            futures.add(
                recovery.getExecutor().schedule(() -> {
                        requestNewStream(content);
                    },
                    recovery.getRetryInterval(),
                    TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Validation is refused while recovery is in progress.
     */
    @Override
    public CompletableFuture<TopicCreationResult> validate() {
        throw new IllegalStateException("stream is attempting recovery");
    }
}
