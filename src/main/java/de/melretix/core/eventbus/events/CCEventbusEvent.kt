package de.melretix.core.eventbus.events

/**
 * Marker interface for event bus events.
 */
interface CCEventbusEvent
