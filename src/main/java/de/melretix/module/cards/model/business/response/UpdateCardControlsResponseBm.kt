/*
 * Pairs a non-null card id string with a Boolean result status.
 */
package de.melretix.module.cards.model.business.response

data class UpdateCardControlsResponseBm (val cardId: String, val resultStatus: Boolean)
