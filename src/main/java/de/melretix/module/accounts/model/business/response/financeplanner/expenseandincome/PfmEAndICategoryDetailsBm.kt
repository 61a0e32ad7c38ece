package de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome

import java.math.BigDecimal

/**
 * Expenses or income of one category (or merchant) with its sub categories.
 */
data class PfmEAndICategoryDetailsBm(
    val id: Int = 0,
    val name: String = "",
    val transactionAmount: BigDecimal? = null,
    val transactionCount: Int = 0,
    val children: List<PfmEAndICategoryDetailsBm>? = null,
    val isExpense: Boolean = false,
)
