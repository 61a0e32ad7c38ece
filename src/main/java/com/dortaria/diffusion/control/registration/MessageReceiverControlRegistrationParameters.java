package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.control.ControlGroup;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The parameters of a handler of the requests sent to a path, optionally only from some servers.
 */
@Immutable
public final class MessageReceiverControlRegistrationParameters extends ControlRegistrationParameters {

    private final String topicPath;
    private final List<String> serverNames;

    /**
     * Constructor.
     *
     * @param definition the service the handler provides
     * @param group the control group
     * @param topicPath the path the handler receives requests for
     * @param serverNames the servers whose requests it receives; empty for all
     */
    public MessageReceiverControlRegistrationParameters(
        ServiceDefinition<?, ?> definition,
        ControlGroup group,
        String topicPath,
        List<String> serverNames) {
        this(definition.getID(), group, topicPath, serverNames);
    }

    MessageReceiverControlRegistrationParameters(
        int serviceId,
        ControlGroup group,
        String topicPath,
        List<String> serverNames) {
        super(serviceId, group);
        this.topicPath = topicPath;
        this.serverNames = serverNames;
    }

    public String getTopicPath() {
        return topicPath;
    }

    public List<String> getServerNames() {
        return serverNames;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final MessageReceiverControlRegistrationParameters other = (MessageReceiverControlRegistrationParameters) obj;
        return topicPath.equals(other.topicPath) && serverNames.equals(other.serverNames);
    }

    @Override
    public int hashCode() {
        return (super.hashCode() * 31 + topicPath.hashCode()) * 31 + serverNames.hashCode();
    }

    @Override
    protected String toStringDetails() {
        return super.toStringDetails() + ", " + topicPath + ", " + serverNames;
    }
}
