package com.dortaria.diffusion.conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import java8.util.function.Consumer;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The open conversations of a session. Each new conversation gets the next id; a response is
 * routed to the handler of its conversation, which ends when the handler says it is complete or
 * when it is discarded.
 */
@ThreadSafe
public final class ConversationSet {
    private static final Logger LOG = LoggerFactory.getLogger(ConversationSet.class);

    private final AtomicLong lastId = new AtomicLong(ConversationId.ONEWAY_CID.getId());
    private final Map<ConversationId, ResponseHandler> conversations = new ConcurrentHashMap<>();

    /**
     * @param handler receives the responses
     * @return the id of the new conversation
     */
    public ConversationId newConversation(ResponseHandler handler) {
        final ConversationId cid = new ConversationId(lastId.incrementAndGet());
        conversations.put(cid, handler);
        return cid;
    }

    /**
     * @param onOpen told the id before it is returned
     * @param handler receives the responses
     * @return the id of the new conversation
     */
    public ConversationId newConversation(Consumer<ConversationId> onOpen, ResponseHandler handler) {
        final ConversationId cid = newConversation(handler);
        onOpen.accept(cid);
        return cid;
    }

    /**
     * Pass a response to its conversation.
     *
     * @param cid the conversation
     * @param response the response
     * @throws NoSuchConversationException if the conversation is not open
     */
    public void respond(ConversationId cid, Object response) throws NoSuchConversationException {
        if (!respondIfPresent(cid, response)) {
            throw new NoSuchConversationException(cid);
        }
    }

    /**
     * Pass a response to its conversation, if it is open.
     *
     * @param cid the conversation
     * @param response the response
     * @return false if the conversation is not open
     */
    public boolean respondIfPresent(ConversationId cid, Object response) {
        final ResponseHandler handler = conversations.get(cid);
        if (handler == null) {
            LOG.debug("Response for conversation {} which is not open", cid);
            return false;
        }
        try {
            if (handler.onResponse(cid, response)) {
                conversations.remove(cid, handler);
            }
        }
        catch (Exception e) {
            if (conversations.remove(cid, handler)) {
                handler.onDiscard(cid, e);
            }
        }
        return true;
    }

    /**
     * End a conversation without completing it.
     *
     * @param cid the conversation
     * @param cause the reason
     */
    public void discard(ConversationId cid, Throwable cause) {
        final ResponseHandler handler = conversations.remove(cid);
        if (handler != null) {
            handler.onDiscard(cid, cause);
        }
    }

    /**
     * End every open conversation without completing it.
     *
     * @param cause the reason
     */
    public void discardAll(Throwable cause) {
        for (ConversationId cid : conversations.keySet()) {
            discard(cid, cause);
        }
    }

    /**
     * @return about how many conversations are open
     */
    public int estimatedSize() {
        return conversations.size();
    }

    @Override
    public String toString() {
        return "ConversationSet@" + Integer.toHexString(hashCode());
    }
}
