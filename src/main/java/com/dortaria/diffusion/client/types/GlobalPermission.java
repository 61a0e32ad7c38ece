package com.dortaria.diffusion.client.types;

/**
 * Permissions that do not depend on a topic path.
 */
public enum GlobalPermission implements Permission {
    AUTHENTICATE,
    VIEW_SESSION,
    MODIFY_SESSION,
    REGISTER_HANDLER,
    VIEW_SERVER,
    CONTROL_SERVER,
    VIEW_SECURITY,
    MODIFY_SECURITY,
    READ_TOPIC_VIEWS,
    MODIFY_TOPIC_VIEWS,
    /** A permission the server knows and this client does not. */
    UNKNOWN_GLOBAL_PERMISSION
}
