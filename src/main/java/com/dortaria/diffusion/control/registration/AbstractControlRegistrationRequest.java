package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * An abstract Control registration ready for a handler having a key.
 *
 *
 */
@Immutable
abstract class AbstractControlRegistrationRequest
    <K extends ControlRegistrationParameters>
        implements ControlRegistrationRequest<K> {

    /**
     * The registration parameters that represent this registration.
     */
    private final K key;

    /**
     * The ID of the conversation that initiated this request.
     */
    private final ConversationId cid;


    /**
     * Constructor.
     *
     * @param key the registration parameters
     * @param cid the conversation ID
     */
    AbstractControlRegistrationRequest(K key, ConversationId cid) {
        this.key = key;
        this.cid = cid;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // Compares exact classes, so requests of different subtypes are never equal even when key
        // and conversation ID match.
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        AbstractControlRegistrationRequest<?> other =
            (AbstractControlRegistrationRequest<?>) obj;
        // Equal only when both the conversation ID and the parameters are equal. Both fields must
        // be non-null.
        return !(!cid.equals(other.cid) || !key.equals(other.key));

    }

    @Override
    public ConversationId getConversationID() {
        return cid;
    }

    @Override
    public K getParameters() {
        return key;
    }

    @Override
    public int hashCode() {

        // Combines the same two fields as equals, which keeps it consistent with equals.
        return 31 * cid.hashCode() + key.hashCode();
    }

    @Override
    public String toString() {

        return String.format(
            "%s(%s, %s)", getClass().getSimpleName(), key, cid);
    }
}
