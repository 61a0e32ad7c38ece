package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.ClusterRoutingException;
import com.dortaria.diffusion.client.features.TopicCreationResult;
import com.dortaria.diffusion.client.features.UpdateStreamBufferException;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;

import java.util.List;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;

import net.jcip.annotations.ThreadSafe;

/**
 * Internal implementation of an {@link UpdateStream}.
 *
 * <P>This {@link UpdateStream} maintains internal states that reflects the
 * lifecycle of an {@link UpdateStream}. Each stage is represented by an
 * {@link InternalUpdateStream} delegate.
 *
 * <P>Illegal operations for a given stage are delegated to the current state
 * and throws an {@link IllegalStateException} informing the user that they
 * are attempting to call an unsupported operation.
 *
 * <P>This object is thread safe. The {@link #delegate current lifecycle stage}
 * representing this {@link UpdateStreamImpl} is held in a volatile field and
 * replaced while holding this object's lock.
 *
 * @param <T> the data type the update stream represents
 */
@ThreadSafe
final class UpdateStreamImpl<T> implements InternalUpdateStream<T> {

    /** The component that handles all of the recovery when the update stream is configured for recovery */
    private final UpdateStreamRecovery<T> recovery;

    /** The current delegate for this update stream used for life cycle management */
    private volatile InternalUpdateStream<T> delegate;

    /**
     * Constructor.
     *
     * @param recovery the recovery component. May be {@code null} when recovery is not in use
     * @param delegateSupplier creates the delegate that this update stream actually calls
     */
    UpdateStreamImpl(
            UpdateStreamRecovery<T> recovery,
            Function<UpdateStreamImpl<T>, InternalUpdateStream<T>> delegateSupplier) {

        // The supplier receives this object before recovery is assigned, so isRecoveryEnabled()
        // returns false while the supplier runs. A delegate built here must not depend on recovery
        // state at construction time.
        this.delegate = delegateSupplier.apply(this);
        this.recovery = recovery;
    }

    /**
     * Adds an update to the update stream buffer.
     *
     * @param update the update to add to the buffer
     * @throws UpdateStreamBufferException if failed to add the update to the buffer
     */
    void addToBuffer(T update) throws UpdateStreamBufferException {
        // This is a no-op when recovery is disabled, so updates are only buffered, and the size
        // limit only enforced, for recovering streams.
        if (null != recovery) {
            recovery.add(update);
        }
    }

    /**
     * Compare and swap the delegate. The delegate is only swapped out if it is
     * the same as the delegate passed in.
     *
     * @param expectedDelegate the expected delegate
     * @param newDelegate the new delegate to install
     *
     * @return false when the delegate is not the same input delegate.
     */
    @InboundThreadOnly
    synchronized boolean casDelegate(InternalUpdateStream<T> expectedDelegate, InternalUpdateStream<T> newDelegate) {
        // The comparison is by identity. A state that has already been replaced gets false, and
        // the loops in the onXxx methods then retry against whichever delegate is current.
        if (delegate != expectedDelegate) {
            return false;
        }

        delegate = newDelegate;
        return true;
    }

    /**
     * Get the current value of the stream.
     *
     * @return the last value used in a set operation on the topic
     */
    @Override
    public synchronized T get() {
        return delegate.get();
    }

    /**
     * Get the current delegate.
     *
     * @return the current delegate
     */
    synchronized InternalUpdateStream<T> getDelegate() {
        return delegate;
    }

    /**
     * Returns the buffered updates. This may be used for recovery.
     *
     * @return the update buffer
     */
    List<T> getUpdateBuffer() {
        // Only valid when isRecoveryEnabled() is true, because recovery is null otherwise. The
        // list returned is the live buffer, not a copy.
        return recovery.getUpdateBuffer();
    }

    /**
     * Tests if recovery is enabled.
     */
    boolean isRecoveryEnabled() {
        return null != recovery;
    }

    /**
     * Sets the stream to be in the {@link SetStream Set} state.
     *
     * <P>This method should only be called from the inbound service thread.
     */
    @Override
    public boolean onSetComplete(CreateUpdateStreamResponse set) {
        // A confirmed set makes the buffered updates redundant, so they are dropped. The loop
        // below re-reads the volatile delegate until a state accepts the event.
        if (null != recovery) {
            recovery.clear();
        }

        //noinspection StatementWithEmptyBody
        while (!delegate.onSetComplete(set)) {
        }

        // Reached only after some delegate has accepted the event.
        return true;
    }

    /**
     * Sets the stream to be in the {@link InvalidUnsetStream invalid} state,
     * or starts recovery on a cluster routing failure when recovery is enabled.
     *
     * <P>This method should only be called from the inbound service thread.
     */
    @Override
    public boolean onSetFailed(Throwable reason) {
        // Only a cluster routing failure on a recovering stream starts recovery. Any other
        // failure, or no recovery, goes to the current state.
        if ((reason instanceof ClusterRoutingException) && null != recovery) {
            recover();
            return true;
        }

        //noinspection StatementWithEmptyBody
        while (!delegate.onSetFailed(reason)) {
        }

        return true;
    }

    /**
     * Sets the stream to be in the {@link ValidatedStream validated} state.
     *
     * <P>This method should only be called from the inbound service thread.
     */
    @Override
    public boolean onValidateComplete(CreateUpdateStreamResponse create) {
        //noinspection StatementWithEmptyBody
        while (!delegate.onValidateComplete(create)) {
        }

        // Reached only after some delegate accepted the event; a state refuses it when it lost the
        // swap to a newer delegate.
        return true;
    }

    /**
     * Sets the stream to be in the {@link InvalidUnsetStream invalid} state.
     *
     * <P>This method should only be called from the inbound service thread.
     */
    @Override
    public boolean onValidateFailed(Throwable reason) {
        //noinspection StatementWithEmptyBody
        while (!delegate.onValidateFailed(reason)) {
        }

        // As with the other events, the loop retries until the current delegate accepts the
        // failure.
        return true;
    }

    /**
     * Begins the recovery operation.
     */
    void recover() {
        final RecoveryStream<T> recoveryStream = new RecoveryStream<>(this, recovery);
        // The recovery state is installed before recover() runs, so callbacks raised during
        // recovery are routed to it.
        setDelegate(recoveryStream);
        recoveryStream.recover();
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
    public synchronized CompletableFuture<TopicCreationResult> set(T update) {
        try {
            // The lock is reentrant, so a delegate switching state through setDelegate during this
            // call does not block. Other callers' set or validate calls cannot interleave.
            return delegate.set(update);
        }
        catch (IllegalArgumentException e) {
            // Any IllegalArgumentException from the delegate is reported this way, whatever its
            // cause.
            throw new NullPointerException("null can only be passed for int64, double or string topics");
        }
    }

    /**
     * Atomically sets the delegate.
     *
     * @param delegate the delegate
     */
    @InboundThreadOnly
    synchronized void setDelegate(InternalUpdateStream<T> delegate) {
        // Unconditional, unlike casDelegate; it replaces whichever state is current.
        this.delegate = delegate;
    }

    /**
     * Set the update buffer size.
     *
     * @param updateBufferSize the size of the update buffer
     */
    void setUpdateBufferSize(int updateBufferSize) {
        // Only valid when recovery is enabled.
        recovery.setUpdateBufferSize(updateBufferSize);
    }

    /**
     * Validate the {@link UpdateStream}.
     *
     * <P>This method may be called from any caller thread.
     *
     * <P>Sets the stream to be in the {@link ValidatedStream validated} state.
     *
     * @return feature specific information about the validation
     */
    @Override
    public synchronized CompletableFuture<TopicCreationResult> validate() {
        return delegate.validate();
    }
}
