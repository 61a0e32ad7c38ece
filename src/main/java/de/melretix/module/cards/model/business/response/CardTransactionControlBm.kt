package de.melretix.module.cards.model.business.response

import de.melretix.module.cards.model.business.CardTransactionControlType

/**
 * Business model for credit card transaction control
 */
data class CardTransactionControlBm (
    val isControlEnabled: Boolean?,
    val shouldDeclineAll: Boolean?,
    val controlType: CardTransactionControlType,
    val disabledCountryList: List<String>?
)
