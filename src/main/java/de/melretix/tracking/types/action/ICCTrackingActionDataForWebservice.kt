/*
 * Adds a service name to a touched-or-pressed action; the login action data extends it further.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForWebservice : ICCTrackingActionDataForTouchedOrPressed {
    val serviceName: String
}
