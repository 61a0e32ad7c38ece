package de.melretix.module.products.model.business.response

/**
 * Defaults to an empty list, never null, so callers can iterate it directly.
 */
public data class IncomeListInqResponseBm (
    var incomeList: List<IncomeListEntry> = emptyList() // Array of Info of Income according to IncomeList
)
