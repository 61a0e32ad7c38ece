/*
 * Event with no state of its own beyond the inherited base fields.
 */
package de.melretix.core.eventbus.events

class CCSnapshotDataEvent : CCBaseEvent(), CCEventbusEvent
