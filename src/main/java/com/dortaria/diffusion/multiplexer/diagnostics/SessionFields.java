package com.dortaria.diffusion.multiplexer.diagnostics;

/**
 * The fields of the diagnostic report of a multiplexer client.
 */
public enum SessionFields {
    /** The client identity. */
    CLIENT_ID,
    /** The kind of client. */
    TYPE,
    /** The client's description. */
    DESCRIPTION,
    /** Messages queued. */
    MQ_SIZE,
    /** The most messages ever queued. */
    MQ_LARGEST,
    /** The sequence of the last message sent. */
    MQ_SEQUENCE,
    /** Messages kept for recovery. */
    RECOVERY_BUFFER_SIZE,
    /** The message channel. */
    MESSAGE_CHANNEL
}
