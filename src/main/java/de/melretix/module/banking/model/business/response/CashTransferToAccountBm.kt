/*
 * Describes one transfer target account: opponent IBAN, optional BIC, amount and purpose, where
 * non-null text fields default to empty strings.
 */
package de.melretix.module.banking.model.business.response

import java.math.BigDecimal

data class CashTransferToAccountBm(
    val ibanOpponent: String = "",
    val bicOpponent: String? = null,
    val accountingOpponent: String = "",
    val amount: BigDecimal? = null,
    val purpose: String? = null,
    val accountTypeDescription: String = "",
    val receiverOptionType: String? = null,
    val bankNameOpponent: String? = null,
    val pretxName: String = "",
    val endToEndReference: String? = null,
) {
    /**
     * Returns only accountingOpponent, so anything printing this object shows that value, which
     * may be empty.
     */
    override fun toString(): String {
        return accountingOpponent
    }
}
