package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.control.ControlGroup;

import net.jcip.annotations.Immutable;

/**
 * The parameters of a control handler for the topics at or below a path.
 */
@Immutable
public final class TopicControlRegistrationParameters extends ControlRegistrationParameters {

    private final String topicPath;

    /**
     * Constructor.
     *
     * @param definition the service the handler provides
     * @param group the control group
     * @param topicPath the path the handler is for
     */
    public TopicControlRegistrationParameters(
        ServiceDefinition<?, ?> definition,
        ControlGroup group,
        String topicPath) {
        this(definition.getID(), group, topicPath);
    }

    TopicControlRegistrationParameters(int serviceId, ControlGroup group, String topicPath) {
        super(serviceId, group);
        this.topicPath = topicPath;
    }

    public String getTopicPath() {
        return topicPath;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && topicPath.equals(((TopicControlRegistrationParameters) obj).topicPath);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + topicPath.hashCode();
    }

    @Override
    protected String toStringDetails() {
        return super.toStringDetails() + ", " + topicPath;
    }
}
