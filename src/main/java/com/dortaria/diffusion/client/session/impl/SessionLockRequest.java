/*
 * Represents a request for a named session lock, identified by a request id and carrying the scope
 * the lock is to have. It is a value with field-based equality, hashing and a journal context map.
 * SessionLockRequestSerialiser converts it to and from the wire form, and
 * SessionLockRequestCancellation refers to a request by the same lock name and request id.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.java7.Java7;
import com.dortaria.diffusion.journal.Journable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A request for a session lock.
 */
@Immutable
public final class SessionLockRequest implements Journable {

    /**
     * These are final fields set once in the constructor without null checks. equals and hashCode
     * dereference lockName, and hashCode also dereferences scope, so both must be non-null for
     * those calls to succeed.
     */
    private final String lockName;
    private final long requestId;
    private final Session.SessionLockScope scope;

    /**
     * @param lockName the name of the session lock
     * @param requestId the request identifier
     * @param scope the lock scope
     */
    public SessionLockRequest(
            final String lockName,
            final long requestId,
            final Session.SessionLockScope scope) {
        this.lockName = lockName;
        this.requestId = requestId;
        this.scope = scope;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionLockRequest)) {
            return false;
        }
        SessionLockRequest other = (SessionLockRequest) obj;
        // All three fields must match. The same lock and request id under the two different scopes
        // gives unequal requests.
        return this.requestId == other.requestId &&
                this.scope == other.scope &&
                this.lockName.equals(other.lockName);
    }

    @Override
    public Map<String, Object> getJournableContext() {
        // Returns a fresh read-only map on each call, with the request id boxed to Long under the
        // key requestId.
        final Map<String, Object> details = new HashMap<String, Object>(3);
        details.put("lock", this.lockName);
        details.put("requestId", this.requestId);
        details.put("scope", this.scope);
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

    /**
     * @return the lock scope
     */
    public Session.SessionLockScope getScope() {
        return scope;
    }

    @Override
    public int hashCode() {
        int result = this.lockName.hashCode();
        result = 31 * result + Java7.longHashCode(this.requestId);
        result = 31 * result + this.scope.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SessionLockRequest[" + lockName + "," + requestId + ", " + scope + "]";
    }
}
