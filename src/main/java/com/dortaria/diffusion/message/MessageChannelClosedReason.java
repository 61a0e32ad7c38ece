package com.dortaria.diffusion.message;

/**
 * Why a message channel closed.
 */
public enum MessageChannelClosedReason {
    /** The network connection was lost. */
    CONNECTION_LOST,
    /** Nothing was received for too long. */
    IDLE_CONNECTION,
    /** This side asked to close. */
    LOCAL_CLOSE_REQUESTED,
    /** Messages to resend after a reconnection had already been dropped. */
    MESSAGES_LOST,
    /** The outbound queue overflowed. */
    MESSAGE_QUEUE_LIMIT_REACHED,
    /** A message exceeded the maximum message size. */
    MESSAGE_TOO_LARGE,
    /** Reading failed. */
    READ_ERROR,
    /** The peer asked to close. */
    REMOTE_CLOSE_REQUESTED,
    /** The server no longer knows the session. */
    SESSION_UNKNOWN_TO_SERVER,
    /** An unexpected failure. */
    UNEXPECTED_ERROR,
    /** Writing failed. */
    WRITE_ERROR
}
