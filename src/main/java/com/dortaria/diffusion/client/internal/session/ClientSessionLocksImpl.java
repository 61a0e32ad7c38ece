package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.impl.SessionLockAcquisition;
import com.dortaria.diffusion.client.session.impl.SessionLockRequest;
import com.dortaria.diffusion.client.session.impl.SessionLockRequestCancellation;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ResponseHandler;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Implementation of the {@link ClientSessionLocks} interface.
 * <p>
 * Each lock request sent to the server carries a request id so that the
 * request can be cancelled if the caller cancels the returned future.
 * <p>
 * Acquired locks are tracked by name. Locks with the
 * {@link Session.SessionLockScope#UNLOCK_ON_CONNECTION_LOSS} scope are marked
 * released when the session starts to reconnect, and all locks are released
 * when the session closes or the reconnection fails.
 *
 */
@ThreadSafe
public final class ClientSessionLocksImpl
        implements ClientSessionLocks {

    /**
     * Every access synchronizes on this map itself.
     */
    @GuardedBy("locks")
    private final Map<String, SessionLockImpl> locks = new HashMap<>();

    /**
     * Gives each request from this instance its own id, starting at 0. A cancellation names the
     * request by this id.
     */
    private final AtomicLong nextRequestId = new AtomicLong();
    /**
     * Set while reconnecting and cleared once active again. Volatile because state events may
     * arrive on different threads.
     */
    private volatile ConversationId failoverDetectionCid = null;

    private final ServiceReference<SessionLockRequest, SessionLockAcquisition>
        acquireLock;

    private final ServiceReference<SessionLockRequestCancellation, Void>
        cancelLockRequest;

    private final ServiceReference<SessionLockAcquisition, Boolean>
        releaseLock;

    /**
     * Constructor.
     *
     * @param session The {@link InternalSession}.
     */
    public ClientSessionLocksImpl(
            final InternalSession session) {

        final ServiceLocator serviceLocator = session.getServiceLocator();

        acquireLock = serviceLocator.obtainService(CommonServices.ACQUIRE_SESSION_LOCK);
        cancelLockRequest = serviceLocator.obtainService(CommonServices.CANCEL_ACQUIRE_SESSION_LOCK);
        releaseLock = serviceLocator.obtainService(CommonServices.RELEASE_SESSION_LOCK);

        session.addListener(
                (s, oldState, newState) -> {
                    // Only connection-loss-scoped locks are marked released here. Their entries
                    // stay in the map until the server reissues them or all locks are dropped.
                    if (newState == Session.State.RECOVERING_RECONNECT) {
                        synchronized (locks) {
                            for (final SessionLockImpl lock : locks.values()) {
                                if (lock.getScope() ==
                                        Session.SessionLockScope.UNLOCK_ON_CONNECTION_LOSS) {
                                    lock.setReleased();
                                }
                            }
                        }

                        /*
                         * If this conversation is discarded rather than
                         * answered on reconnection, all locks are released.
                         */
                        failoverDetectionCid =
                            session
                                .getConversations()
                                .newConversation(
                                    new ResponseHandler() {

                                        @Override
                                        public void onDiscard(ConversationId cid, Throwable cause) {
                                            releaseAllLocks();
                                        }

                                        @Override
                                        public boolean onResponse(ConversationId cid, Object response) {
                                            return true;
                                        }
                                    });
                    }
                    else if (newState == Session.State.CONNECTED_ACTIVE) {
                        // Answering the conversation on reconnection keeps the remaining locks
                        // recorded. Discarding it instead releases them.
                        if (failoverDetectionCid != null) {
                            session
                                .getConversations()
                                .respondIfPresent(failoverDetectionCid, null);
                            failoverDetectionCid = null;
                        }
                    }
                    else if (newState.isClosed()) {
                        // Every closed state releases every lock and empties the table.
                        releaseAllLocks();
                    }
                });
    }

    private Session.SessionLock handleAcquisistion(
            final String lockName,
            final SessionLockAcquisition acquisition) {

        synchronized (locks) {
            /*
             * Create a new implementation of the API lock object for the
             * acquisition, if not already done once. Store it in the locks
             * table.
             */
            SessionLockImpl result = locks.get(lockName);
            // The same sequence means the same acquisition, so callers get the same object. For
            // example, a recorded sequence 3 followed by an acquisition with sequence 4 marks the
            // old object unowned and stores a new one.
            if (result != null) {
                /*
                 * If we have a matching sequence number, just return the
                 * existing lock. Otherwise, mark the existing lock released
                 * and replace it in the locks map.
                 */
                if (result.getSequence() != acquisition.getSequence()) {
                    result.setReleased();
                    result = new SessionLockImpl(acquisition);
                    locks.put(lockName, result);
                }
            }
            else {
                result = new SessionLockImpl(acquisition);
                locks.put(lockName, result);
            }

            return result;
        }
    }

    private void releaseAllLocks() {
        synchronized (locks) {
            for (final SessionLockImpl lock : locks.values()) {
                lock.setReleased();
            }

            locks.clear();
        }
    }

    @Override
    public CompletableFuture<Session.SessionLock> lock(
        final String lockName,
        final Session.SessionLockScope scope) {

        /*
         * Check if we already have the lock.
         */
        Session.SessionLock existingLock;
        synchronized (locks) {
            existingLock = locks.get(lockName);
        }

        // An entry that was marked released, for example after reconnecting, fails this check and
        // goes to the server again.
        if (existingLock != null && existingLock.isOwned()) {
            return CompletableFuture.completedFuture(existingLock);
        }

        /*
         * Send the lock request to the server.
         */
        final long requestId = nextRequestId.getAndIncrement();
        final CompletableFuture<Session.SessionLock> result =
            new WaitProtectedCompletableFuture<>();

        // Concurrent calls for the same name may each send a request. handleAcquisistion
        // reconciles the results by sequence.
        acquireLock
            .sendCommand(
                new SessionLockRequest(lockName, requestId, scope))
                .whenComplete(
                    (acquisition, e) -> {
                        if (acquisition != null) {
                            Session.SessionLock lock = handleAcquisistion(lockName, acquisition);
                            if (!result.complete(lock)) {
                                /*
                                 * The future has already been completed, so
                                 * release the lock.
                                 */
                                lock.unlock();
                            }
                        }
                        else {
                            // A failure leaves the locks table untouched.
                            result.completeExceptionally(e);
                        }
                    });

        /*
         * If, for any reason, the future has been cancelled, cancel the request
         * from the server.
         */
        result.whenComplete(
            (lock, e) -> {
                // This also runs on normal and exceptional completion, but only cancellation sends
                // the cancellation request.
                if (result.isCancelled()) {
                    cancelLockRequest
                        .sendCommand(
                            new SessionLockRequestCancellation(
                                lockName,
                                requestId));
                }
            });

        return result;
    }

    /**
     * Implementation of a session lock.
     */
    private final class SessionLockImpl implements Session.SessionLock {

        private final AtomicBoolean owned = new AtomicBoolean(true);
        private final SessionLockAcquisition acquisition;

        SessionLockImpl(final SessionLockAcquisition acquisition) {

            this.acquisition = acquisition;
        }

        @Override
        public boolean equals(final Object obj) {

            if (obj == this) {
                return true;
            }

            if (!(obj instanceof SessionLockImpl)) {
                return false;
            }

            final SessionLockImpl other = (SessionLockImpl) obj;
            // Equality and hash come from the acquisition alone. Two objects for the same
            // acquisition are equal even if one is no longer owned.
            return acquisition.equals(other.acquisition);
        }

        @Override
        public String getName() {
            return acquisition.getLockName();
        }

        @Override
        public Session.SessionLockScope getScope() {
            return acquisition.getScope();
        }

        @Override
        public long getSequence() {
            return acquisition.getSequence();
        }

        @Override
        public int hashCode() {
            return acquisition.hashCode();
        }

        @Override
        public boolean isOwned() {
            return owned.get();
        }

        void setReleased() {
            /*
             * Only ownership changes; the acquisition data is kept.
             */
            owned.set(false);
        }

        @Override
        public String toString() {
            return "SessionLock[" +
                "name=" + getName() + ", " +
                "sequence=" + getSequence() + ", " +
                "scope=" + getScope() + ", " +
                "owned=" + isOwned() +
            "]";
        }

        @Override
        public CompletableFuture<Boolean> unlock() {

            // The compare-and-set makes sure the release is sent at most once per object. Later
            // calls, and calls on a lock already marked released, return false without contacting
            // the server.
            if (owned.compareAndSet(true, false)) {

                return releaseLock
                    .sendCommand(
                        acquisition)
                    .whenComplete(
                        (result,e) -> {
                            // Cleanup runs whether the server release succeeds or fails.
                            synchronized (locks) {
                                final String lockName = acquisition.getLockName();

                                /*
                                 * Only remove the entry if it still refers to
                                 * this lock; a later acquisition may have
                                 * replaced it.
                                 */
                                if (locks.get(lockName) == this) {
                                    locks.remove(lockName);
                                }
                            }
                        });
            }

            return CompletableFuture.completedFuture(Boolean.FALSE);
        }
    }

}
