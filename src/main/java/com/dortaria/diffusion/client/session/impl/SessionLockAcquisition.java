/*
 * Holds the lock name, acquisition sequence and scope of a granted session lock as a value, with
 * field-based equality and hashing and a journal context map. SessionLockAcquisitionSerialiser
 * writes and reads these same three fields.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.java7.Java7;
import com.dortaria.diffusion.journal.Journable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public final class SessionLockAcquisition implements Journable {

    /**
     * All three fields are final and assigned once by the constructor, with no null checks. equals
     * and hashCode dereference lockName, and hashCode also dereferences scope, so those calls
     * throw NullPointerException if either is null.
     */
    private final String lockName;
    private final long sequence;
    private final Session.SessionLockScope scope;

    /**
     * @param lockName the name of the session lock
     * @param sequence the acquisition sequence
     * @param scope the acquisition scope
     */
    public SessionLockAcquisition(
            final String lockName,
            final long sequence,
            final Session.SessionLockScope scope) {
        this.lockName = lockName;
        this.sequence = sequence;
        this.scope = scope;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionLockAcquisition)) {
            return false;
        }
        SessionLockAcquisition other = (SessionLockAcquisition) obj;
        // Scope is an enum, so == compares the constants correctly. All three fields must match,
        // so the same lock at sequences 4 and 5 gives unequal acquisitions.
        return this.sequence == other.sequence &&
                this.scope == other.scope &&
                this.lockName.equals(other.lockName);
    }

    @Override
    public Map<String, Object> getJournableContext() {
        // Builds a new map on each call, boxing the sequence to Long, and returns it read-only so
        // callers cannot change the entries.
        final Map<String, Object> details = new HashMap<String, Object>(3);
        details.put("lock", this.lockName);
        details.put("sequence", this.sequence);
        details.put("scope", this.scope);
        return Collections.unmodifiableMap(details);
    }

    /**
     * @return the name of the session lock
     */
    public String getLockName() {
        return this.lockName;
    }

    /**
     * @return the acquisition scope
     */
    public Session.SessionLockScope getScope() {
        return this.scope;
    }

    /**
     * @return the acquisition sequence
     */
    public long getSequence() {
        return this.sequence;
    }

    @Override
    public int hashCode() {
        int result = this.lockName.hashCode();
        result = 31 * result + Java7.longHashCode(this.sequence);
        result = 31 * result + this.scope.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SessionLockAcquisition[" + this.lockName + ", " + this.sequence + ", " + this.scope + "]";
    }
}
