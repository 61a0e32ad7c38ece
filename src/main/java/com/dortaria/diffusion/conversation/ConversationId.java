package com.dortaria.diffusion.conversation;

import net.jcip.annotations.Immutable;

/**
 * Identifies a conversation: a request and the responses that follow it.
 */
@Immutable
public final class ConversationId implements Comparable<ConversationId> {

    /**
     * The id of requests that expect no response.
     */
    public static final ConversationId ONEWAY_CID = new ConversationId(0);

    private final long id;

    /**
     * @param id the numeric id
     */
    public ConversationId(long id) {
        this.id = id;
    }

    /**
     * @return the numeric id
     */
    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationId && ((ConversationId) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public int compareTo(ConversationId o) {
        return Long.compare(id, o.id);
    }

    @Override
    public String toString() {
        return Long.toString(id);
    }
}
