/*
 * Groups session properties events under one conversation id so they are delivered together. The
 * batch serialisers write that context once, ahead of the list.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The session properties events delivered together to one listener registration.
 */
@Immutable
public final class SessionPropertiesEventBatch extends AbstractContextInjectable {
    private final List<SessionPropertiesEvent> events;

    public SessionPropertiesEventBatch(ConversationId context, List<SessionPropertiesEvent> events) {
        super(context);
        this.events = events;
    }

    public List<SessionPropertiesEvent> getEvents() {
        return events;
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs super.equals to accept o, and then equal event lists, which are compared
        // element by element in order.
        return super.equals(o) && events.equals(((SessionPropertiesEventBatch) o).events);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + events.hashCode();
    }

    @Override
    public String toString() {
        // Only the events are shown; the context is left out.
        return "SessionPropertiesEventBatch " + events;
    }
}
