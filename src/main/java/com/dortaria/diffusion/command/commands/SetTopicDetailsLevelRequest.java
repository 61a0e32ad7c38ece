package com.dortaria.diffusion.command.commands;

/**
 * Request for the level of topic details that the session receives with topic notifications.
 */
public enum SetTopicDetailsLevelRequest {
    /** Full topic details. */
    FULL
}
