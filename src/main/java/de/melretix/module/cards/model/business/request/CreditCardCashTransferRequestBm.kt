package de.melretix.module.cards.model.business.request

import java.math.BigDecimal

/**
 * The business model for the request of a credit card cash transfer.
 *
 * @property accountNumber The account number.
 * @property amount The amount of the cash transfer.
 * @property purpose1 The first line of the purpose of the cash transfer.
 * @property purpose2 The second line of the purpose of the cash transfer.
 * @property purpose3 The third line of the purpose of the cash transfer.
 * @property valueDate The value date for the cash transfer.
 * @property tan The TAN of the cash transfer.
 * @property txId The transaction ID of the cash transfer.
 */
data class CreditCardCashTransferRequestBm(
    val accountNumber: String,
    val amount: BigDecimal,
    val purpose1: String? = null,
    val purpose2: String? = null,
    val purpose3: String? = null,
    val valueDate: String,
    val tan: String? = null,
    val txId: String? = null
)
