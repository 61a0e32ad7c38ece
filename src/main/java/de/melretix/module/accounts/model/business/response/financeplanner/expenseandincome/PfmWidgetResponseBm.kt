package de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome

import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

/**
 * Business model for the PFM widget: the month's expenses and income, the top three expense
 * categories and merchants and the count of uncategorised transactions of three months.
 */
data class PfmWidgetResponseBm(
    val top3ExpenseCategories: List<PfmEAndICategoryDetailsBm>? = null,
    val top3Merchants: List<PfmEAndICategoryDetailsBm>? = null,
    val expenseForCurrentMonth: BigDecimal? = null,
    val incomeForCurrentMonth: BigDecimal? = null,
    val uncategorised3MonthTransactionCount: Int? = null,
) : CBBaseResponse()
