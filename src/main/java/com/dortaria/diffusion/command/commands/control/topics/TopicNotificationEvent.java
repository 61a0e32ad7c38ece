/*
 * Carries a conversation id, topic path, notification type and topic specification for an event on
 * a selected topic. It answers false to isDescendantEvent, which sets it apart from
 * TopicDescendantEvent under the shared interface. The protocol 12 and protocol 14 topic
 * notification event serialisers read and write it.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications.TopicNotificationListener.NotificationType;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * Notifies a topic notification listener that a selected topic was added, removed, selected or
 * deselected.
 */
@Immutable
public final class TopicNotificationEvent implements InternalNotificationEvent {
    private final ConversationId cid;
    private final String topicPath;
    private final NotificationType eventType;
    private final TopicSpecification specification;

    public TopicNotificationEvent(
        ConversationId cid, String topicPath, NotificationType eventType, TopicSpecification specification) {
        this.cid = cid;
        this.topicPath = topicPath;
        this.eventType = eventType;
        this.specification = specification;
    }

    @Override
    public ConversationId getCid() {
        return cid;
    }

    @Override
    public boolean isDescendantEvent() {
        return false;
    }

    @Override
    public String getTopicPath() {
        return topicPath;
    }

    @Override
    public NotificationType getEventType() {
        return eventType;
    }

    @Override
    public TopicSpecification getTopicSpecification() {
        // Returned as given to the constructor. The serialisers pass it straight to the
        // specification serialiser, so its encoding rests entirely on that serialiser.
        return specification;
    }

    @Override
    public String toString() {
        return "TopicNotificationEvent [" + cid + ", " + topicPath + ", " + eventType + ", " + specification + "]";
    }
}
