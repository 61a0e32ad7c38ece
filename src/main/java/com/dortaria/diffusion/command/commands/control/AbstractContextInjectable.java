package com.dortaria.diffusion.command.commands.control;

import com.dortaria.diffusion.conversation.ConversationId;

import java.util.Objects;

/**
 * Base of the commands that carry the conversation they belong to. Equality takes in the class
 * and the conversation id.
 */
public abstract class AbstractContextInjectable implements ContextInjectable {

    private final ConversationId context;

    /**
     * @param context the conversation id, or null if it is not known yet
     */
    protected AbstractContextInjectable(ConversationId context) {
        this.context = context;
    }

    /**
     * @throws IllegalStateException if the command carries no conversation id
     */
    @Override
    public final ConversationId getContext() {
        if (context == null) {
            throw new IllegalStateException(this + " has no context");
        }
        return context;
    }

    /**
     * @return the conversation id, or null
     */
    protected final ConversationId getContextUnchecked() {
        return context;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
            && Objects.equals(context, ((AbstractContextInjectable) o).context);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(context);
    }
}
