package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications.TopicNotificationListener.NotificationType;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.conversation.ConversationId;

/**
 * A topic notification delivered to the listener registered under a conversation.
 */
public interface InternalNotificationEvent {

    /**
     * @return the conversation of the listener registration
     */
    ConversationId getCid();

    /**
     * @return whether this is about the descendants of a selected topic
     */
    boolean isDescendantEvent();

    String getTopicPath();

    NotificationType getEventType();

    /**
     * @return the specification of the topic, or null for a descendant event
     */
    TopicSpecification getTopicSpecification();
}
