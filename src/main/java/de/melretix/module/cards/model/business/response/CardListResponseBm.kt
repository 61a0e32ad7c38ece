/*
 * Wraps a list of cards; the list defaults to null, not empty.
 */
package de.melretix.module.cards.model.business.response

data class CardListResponseBm(val cardList: List<CardBasicDataBm>? = null)
