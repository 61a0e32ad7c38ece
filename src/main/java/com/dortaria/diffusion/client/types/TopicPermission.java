package com.dortaria.diffusion.client.types;

/**
 * The earlier form of {@link PathPermission}, without the permissions that do not apply to topics.
 */
@Deprecated
public enum TopicPermission implements Permission {
    READ_TOPIC,
    UPDATE_TOPIC,
    MODIFY_TOPIC,
    SEND_TO_MESSAGE_HANDLER,
    SEND_TO_SESSION,
    SELECT_TOPIC,
    QUERY_OBSOLETE_TIME_SERIES_EVENTS,
    EDIT_TIME_SERIES_EVENTS,
    EDIT_OWN_TIME_SERIES_EVENTS,
    ACQUIRE_LOCK,
    /** A permission the server knows and this client does not. */
    UNKNOWN_TOPIC_PERMISSION
}
