/*
 * Declares an empty class with no members, supertype or marker interface.
 */
package de.melretix.core.eventbus.events

class CBSessionTanStatusUpdate
