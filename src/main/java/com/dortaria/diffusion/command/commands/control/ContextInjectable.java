package com.dortaria.diffusion.command.commands.control;

import com.dortaria.diffusion.conversation.ConversationId;

/**
 * A command that carries the conversation it belongs to, so that the receiver can route it to
 * that conversation.
 */
public interface ContextInjectable {

    /**
     * @return the conversation id
     */
    ConversationId getContext();
}
