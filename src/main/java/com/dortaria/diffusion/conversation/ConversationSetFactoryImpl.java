/*
 * Gives each session its own conversation set.
 */
package com.dortaria.diffusion.conversation;

import com.dortaria.diffusion.client.internal.session.SessionConversationSetFactory;

import net.jcip.annotations.Immutable;

/**
 * Creates the conversation sets of sessions.
 */
@Immutable
public final class ConversationSetFactoryImpl implements SessionConversationSetFactory {

    @Override
    public ConversationSet newConversationSet() {
        // Each call returns a fresh set whose first conversation gets id 1, since ids count up
        // from the one-way id 0.
        return new ConversationSet();
    }
}
