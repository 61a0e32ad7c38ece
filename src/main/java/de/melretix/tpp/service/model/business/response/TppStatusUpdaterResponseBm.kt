/*
 * Reports only whether a status update succeeded, as a non-null flag.
 */
package de.melretix.tpp.service.model.business.response

data class TppStatusUpdaterResponseBm(
    val success: Boolean
)
