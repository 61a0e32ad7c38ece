package de.melretix.module.accounts.model.business.response.accounts

import java.math.BigDecimal

/**
 * Business model which represents the details of the Garnishment protection account
 *
 * @param remainingAmount: The remaining amount.
 * @param creditorToPayAmount: The amount to be paid to the creditor.
 */
data class GarnishmentProtectionAccountDetailsBm(
    val remainingAmount: BigDecimal?,
    val creditorToPayAmount: BigDecimal?
)
