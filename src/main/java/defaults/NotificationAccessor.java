package defaults;

import com.dortaria.diffusion.client.features.control.topics.TopicControl;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.session.impl.SessionIdImpl;

/**
 * The values of a missing topic notification that are derived from what it carries: the topic
 * path from its selector, the session ID from the requesting session's properties.
 */
public final class NotificationAccessor {

    private NotificationAccessor() {
    }

    /**
     * The path of the topic asked for: the selector's path prefix.
     */
    public static String topicPathOf(TopicControl.MissingTopicNotification notification) {
        return notification.getTopicSelector().getPathPrefix();
    }

    /**
     * The ID of the session that asked, read from its $SessionId property.
     */
    public static SessionId sessionIdOf(TopicControl.MissingTopicNotification notification) {
        return SessionIdImpl.parseString(notification.getSessionProperties().get(Session.SESSION_ID));
    }
}
