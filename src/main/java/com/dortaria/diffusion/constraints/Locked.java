/*
 * Represents a constraint tied to a named session lock, identified by the lock's name and its
 * sequence number. It can be built from a live lock or from a raw name and sequence, as the
 * serialiser does. Two instances are equal when both fields match.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.java7.Java7;

import net.jcip.annotations.Immutable;

/**
 * Ensures updates are only made by a service that has a particular lock.
 */
@Immutable
public final class Locked implements UpdateConstraint {

    private final String lockName;

    private final long sequence;

    /**
     * Copies the name and sequence out of the lock, so the constraint keeps no reference to the
     * lock itself.
     */
    Locked(Session.SessionLock lock) {
        this(lock.getName(), lock.getSequence());
    }

    public Locked(String lockName, long sequence) {
        this.lockName = lockName;
        this.sequence = sequence;
    }

    @Override
    public UpdateConstraint and(UpdateConstraint constraint) {
        return new Conjunction(this, constraint);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        Locked that = (Locked)object;
        // lockName must not be null, because equals and hashCode both call methods on it.
        return lockName.equals(that.lockName) && sequence == that.sequence;
    }

    public String getLockName() {
        return lockName;
    }

    public long getSequence() {
        return sequence;
    }

    @Override
    public int hashCode() {
        // Combines the name hash and the sequence hash with the usual 31 multiplier, covering the
        // same two fields that equals compares.
        return lockName.hashCode() * 31 + Java7.longHashCode(sequence);
    }

    @Override
    public String toString() {
        return "Locked[" + lockName + ", " + sequence + "]";
    }
}
