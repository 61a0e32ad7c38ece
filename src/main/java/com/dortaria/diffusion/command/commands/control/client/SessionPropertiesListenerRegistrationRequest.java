package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;

import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Registers a session properties listener for the named properties, or deregisters the one of
 * the conversation.
 */
@Immutable
public final class SessionPropertiesListenerRegistrationRequest extends AbstractContextInjectable {
    private final Set<String> propertyKeys;

    private SessionPropertiesListenerRegistrationRequest(Set<String> propertyKeys, ConversationId context) {
        super(context);
        this.propertyKeys = propertyKeys;
    }

    public static SessionPropertiesListenerRegistrationRequest createRegistrationRequest(
        Set<String> propertyKeys, ConversationId context) {
        return new SessionPropertiesListenerRegistrationRequest(propertyKeys, context);
    }

    public static SessionPropertiesListenerRegistrationRequest createDeregistrationRequest(ConversationId context) {
        return new SessionPropertiesListenerRegistrationRequest(null, context);
    }

    /**
     * @return the keys of the properties to be notified, or null for a deregistration
     */
    public Set<String> getPropertyKeys() {
        return propertyKeys;
    }

    @Override
    public String toString() {
        return "SessionPropertiesListenerRegistrationRequest [" + getContext() + ", "
            + (propertyKeys == null ? "deregister" : propertyKeys) + "]";
    }
}
