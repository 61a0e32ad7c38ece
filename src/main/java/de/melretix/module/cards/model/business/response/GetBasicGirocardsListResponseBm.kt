/*
 * Wraps a non-null list of BasicGirocardBm entries as one response object.
 */
package de.melretix.module.cards.model.business.response

data class GetBasicGirocardsListResponseBm(val girocards: List<BasicGirocardBm>)
