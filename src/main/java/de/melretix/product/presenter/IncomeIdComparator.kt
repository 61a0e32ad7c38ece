package de.melretix.product.presenter

import de.melretix.module.products.model.business.response.IncomeListEntry

/**
 * Orders income list entries by income id
 */
internal object IncomeIdComparator : Comparator<IncomeListEntry> {
    override fun compare(first: IncomeListEntry, second: IncomeListEntry): Int {
        // compareValues puts a null incomeId before any non-null id, and equal ids give zero.
        return compareValues(first.incomeId, second.incomeId)
    }
}
