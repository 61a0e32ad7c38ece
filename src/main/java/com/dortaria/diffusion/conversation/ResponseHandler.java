package com.dortaria.diffusion.conversation;

/**
 * Receives the responses of a conversation.
 */
public interface ResponseHandler {

    /**
     * @param cid the conversation
     * @param response a response
     * @return true if the conversation is complete
     * @throws Exception if the response cannot be handled; the conversation is then discarded
     */
    boolean onResponse(ConversationId cid, Object response) throws Exception;

    /**
     * The conversation ended without completing.
     *
     * @param cid the conversation
     * @param t the reason
     */
    void onDiscard(ConversationId cid, Throwable t);
}
