/*
 * Identifies a session lock request to cancel by its lock name and request id, the same pair a
 * SessionLockRequest carries, but without a scope. It is a value with field-based equality,
 * hashing and a journal context map, and SessionLockRequestCancellationSerialiser carries it to
 * and from the wire form.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.java7.Java7;
import com.dortaria.diffusion.journal.Journable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * The cancellation of a request for a session lock.
 */
@Immutable
public final class SessionLockRequestCancellation implements Journable {

    private final String lockName;
    private final long requestId;

    /**
     * @param lockName the name of the session lock
     * @param requestId the request identifier
     */
    public SessionLockRequestCancellation(final String lockName, final long requestId) {
        this.lockName = lockName;
        this.requestId = requestId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionLockRequestCancellation)) {
            return false;
        }
        SessionLockRequestCancellation other = (SessionLockRequestCancellation) obj;
        // Only the request id and lock name count. lockName must be non-null, or this throws
        // NullPointerException.
        return this.requestId == other.requestId && this.lockName.equals(other.lockName);
    }

    @Override
    public Map<String, Object> getJournableContext() {
        // Capacity 2 matches the two entries put. The returned view is read-only and is built anew
        // on each call.
        final Map<String, Object> details = new HashMap<String, Object>(2);
        details.put("lock", this.lockName);
        details.put("requestId", this.requestId);
        return Collections.unmodifiableMap(details);
    }

    /**
     * @return the name of the session lock
     */
    public String getLockName() {
        return lockName;
    }

    /**
     * @return the request identifier
     */
    public long getRequestId() {
        return requestId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal cancellations share a hash
        // code.
        int result = this.lockName.hashCode();
        result = 31 * result + Java7.longHashCode(this.requestId);
        return result;
    }

    @Override
    public String toString() {
        return "SessionLockRequestCancellation[" + lockName + "," + requestId + "]";
    }
}
