package de.melretix.module.accounts.model.business.response.accounts

import java.math.BigDecimal

/**
 * Business model which represents the interest rate conditions to an account
 *
 * @param interestRate: The percentage of the interest rate.
 * @param interestDescription: The description of the conditions. Can give some additional details
 * and explanation for the conditions.
 * @param interestTitle: The title of the interest rate condition. For showing the type of condition
 * @param interestType: Id for the type of interest.
 */
data class InterestRateConditionBm(
    val interestRate: BigDecimal?,
    val interestDescription: String?,
    val interestTitle: String?,
    val interestType: String?
)
