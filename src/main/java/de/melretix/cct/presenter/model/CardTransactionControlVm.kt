/*
 * Holds a card's transaction control setting; serviceStatus can change in place, other fields
 * cannot.
 */
package de.melretix.cct.presenter.model

import de.melretix.module.cards.model.business.CardTransactionControlType

data class CardTransactionControlVm(
    val cardId: String,
    val controlType: CardTransactionControlType,
    var serviceStatus: CardServiceStatus,
    val blockedCountryCount: Int
)
