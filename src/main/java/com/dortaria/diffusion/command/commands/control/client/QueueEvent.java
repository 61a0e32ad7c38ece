package com.dortaria.diffusion.command.commands.control.client;

/**
 * An event on the outbound queue of a session.
 */
public enum QueueEvent {
    /** The queue has shrunk below its lower threshold. */
    LOWER_THRESHOLD_CROSSED,
    /** The queue has grown above its upper threshold. */
    UPPER_THRESHOLD_CROSSED
}
