/*
 * Carries a conversation id, topic path and notification type for a descendant of a selected
 * topic, and always answers true to isDescendantEvent. Unlike TopicNotificationEvent it holds no
 * specification, so getTopicSpecification always returns null.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications.TopicNotificationListener.NotificationType;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * Notifies a topic notification listener of an event on an unselected descendant of a selected
 * topic.
 */
@Immutable
public final class TopicDescendantEvent implements InternalNotificationEvent {
    private final ConversationId cid;
    private final String topicPath;
    private final NotificationType eventType;

    public TopicDescendantEvent(ConversationId cid, String topicPath, NotificationType eventType) {
        this.cid = cid;
        this.topicPath = topicPath;
        this.eventType = eventType;
    }

    @Override
    public ConversationId getCid() {
        return cid;
    }

    @Override
    public boolean isDescendantEvent() {
        // This constant true is the only way callers working through the shared interface can tell
        // this class from TopicNotificationEvent, which returns false.
        return true;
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
        return null;
    }

    @Override
    public String toString() {
        return "TopicDescendantEvent [" + cid + ", " + topicPath + ", " + eventType + "]";
    }
}
