/*
 * Pairs a conversation id with a selector string. It defines no equals or hashCode, so instances
 * compare by identity.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * Selects or deselects topics for the topic notification listener registered under a
 * conversation.
 */
@Immutable
public final class TopicNotificationSelection {
    private final ConversationId cid;
    private final String selector;

    /**
     * Both arguments are stored as given, with no null checks.
     */
    public TopicNotificationSelection(ConversationId cid, String selector) {
        this.cid = cid;
        this.selector = selector;
    }

    public ConversationId getCid() {
        return cid;
    }

    public String getSelector() {
        return selector;
    }

    @Override
    public String toString() {
        return "TopicNotificationSelection [" + cid + ", " + selector + "]";
    }
}
