package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.conversation.ConversationSet;

/**
 * Creates the conversation set of a session, again after a reconnection that lost messages.
 */
public interface SessionConversationSetFactory {

    /**
     * @return a new, empty conversation set
     */
    ConversationSet newConversationSet();
}
