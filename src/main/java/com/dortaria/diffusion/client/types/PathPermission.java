package com.dortaria.diffusion.client.types;

/**
 * Permissions that apply to a path and the paths below it.
 */
public enum PathPermission implements Permission {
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
    EXPOSE_BRANCH,
    /** A permission the server knows and this client does not. */
    UNKNOWN_PATH_PERMISSION
}
