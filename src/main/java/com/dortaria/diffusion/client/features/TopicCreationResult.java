package com.dortaria.diffusion.client.features;

/**
 * Whether an update created its topic.
 */
public enum TopicCreationResult {
    /** The topic was created. */
    CREATED,
    /** The topic already existed. */
    EXISTS
}
