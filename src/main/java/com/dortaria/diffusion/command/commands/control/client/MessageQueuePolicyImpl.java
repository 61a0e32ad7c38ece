/*
 * Holds a message queue policy that carries only a conflation flag. The constructor is private,
 * and the two factory methods hand out one of two shared instances created at class load. equals
 * and hashCode still compare the flag itself, so instances are not required to be identical to be
 * equal.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.control.clients.MessageQueuePolicy;

import net.jcip.annotations.Immutable;

/**
 * Basic policy for queued messages.
 * <P>
 * Use the static methods {@link #conflated()} and {@link #unconflated()}.
 */
@Immutable
public final class MessageQueuePolicyImpl implements MessageQueuePolicy {
    /**
     * Built once when the class loads; conflated() and unconflated() return these rather than new
     * objects.
     */
    private static final MessageQueuePolicy UNCONFLATED = new MessageQueuePolicyImpl(false);
    private static final MessageQueuePolicy CONFLATED = new MessageQueuePolicyImpl(true);

    private final boolean conflated;

    /**
     * Constructor.
     *
     * @param conflated the {@link #isConflated()}.
     */
    private MessageQueuePolicyImpl(boolean conflated) {
        super();
        this.conflated = conflated;
    }

    /**
     * @return a conflated {@link MessageQueuePolicy}
     */
    public static MessageQueuePolicy conflated() {

        return CONFLATED;
    }

    /**
     * @return an unconflated {@link MessageQueuePolicy}
     */
    public static MessageQueuePolicy unconflated() {

        return UNCONFLATED;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null before the cast.
        if (!(obj instanceof MessageQueuePolicyImpl)) {
            return false;
        }
        MessageQueuePolicyImpl other = (MessageQueuePolicyImpl)obj;
        if (conflated != other.conflated) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is Boolean's hash of the flag, which keeps it consistent with equals, since
        // equals compares only that flag.
        return Boolean.valueOf(conflated).hashCode();
    }

    /**
     * @see com.dortaria.diffusion.client.features.control.clients.MessageQueuePolicy#isConflated()
     */
    @Override
    public boolean isConflated() {
        return conflated;
    }

    @Override
    public java.lang.String toString() {
        return "MessageQueuePolicyImpl{" +
               "conflated=" + this.conflated +
               '}';
    }
}
