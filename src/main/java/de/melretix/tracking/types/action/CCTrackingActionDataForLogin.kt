/*
 * Adds a login method string to webservice action data, which also carries a service name and
 * screen and action names.
 */
package de.melretix.tracking.types.action

interface CCTrackingActionDataForLogin : ICCTrackingActionDataForWebservice {
    val loginMethod: String
}
