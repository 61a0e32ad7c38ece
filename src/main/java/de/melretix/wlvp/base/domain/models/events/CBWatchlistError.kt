/*
 * Exception holding a private identifier and reason, compared as data-class values.
 */
package de.melretix.wlvp.base.domain.models.events

data class CBWatchlistError(private val identifier: String, private val reason: String) : Exception()
