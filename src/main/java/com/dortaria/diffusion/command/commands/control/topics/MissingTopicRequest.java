package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;

import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Notifies a missing topic handler that a session subscribed to a selector matching no topic.
 */
@Immutable
public final class MissingTopicRequest extends AbstractContextInjectable {
    private final String selector;
    private final Map<String, String> sessionProperties;
    private final List<String> servers;

    public MissingTopicRequest(
        ConversationId context, String selector, Map<String, String> sessionProperties, List<String> servers) {
        super(context);
        this.selector = selector;
        this.sessionProperties = sessionProperties;
        this.servers = servers;
    }

    public String getSelector() {
        return selector;
    }

    public Map<String, String> getSessionProperties() {
        return sessionProperties;
    }

    /**
     * @return the names of the servers the notification passed through
     */
    public List<String> getServers() {
        return servers;
    }

    @Override
    public String toString() {
        return "MissingTopicRequest [" + selector + ", " + sessionProperties + ", " + servers + "]";
    }
}
