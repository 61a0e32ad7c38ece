/*
 * Carries only a single Boolean status flag, with no card identifier.
 */
package de.melretix.module.cards.model.business.response

data class OrderGiroCardResponseBm(val status: Boolean)
