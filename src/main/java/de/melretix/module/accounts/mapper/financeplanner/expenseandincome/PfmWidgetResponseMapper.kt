/*
 * Converts the web-service widget reply into its business form. Top expense categories and top
 * merchants both arrive as category detail entries, and each is mapped with
 * PfmEAndICategoryDetailsMapper. The current month's expense and income and the uncategorised
 * transaction count are copied unchanged. A null reply throws IllegalArgumentException.
 */
package de.melretix.module.accounts.mapper.financeplanner.expenseandincome

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmWidgetResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmWidgetResponse

class PfmWidgetResponseMapper : Transform<MWPfmWidgetResponse, PfmWidgetResponseBm> {
    override fun transform(response: MWPfmWidgetResponse?): PfmWidgetResponseBm =
        requireNotNull(response) { "MWPfmWidgetResponse can't be null" }.let {
            PfmWidgetResponseBm(
                top3ExpenseCategories = response.top3ExpenseCategories?.map { details ->
                    PfmEAndICategoryDetailsMapper().transform(details)
                },
                top3Merchants = response.top3Merchants?.map { details ->
                    PfmEAndICategoryDetailsMapper().transform(details)
                },
                expenseForCurrentMonth = response.expenseForCurrentMonth,
                incomeForCurrentMonth = response.incomeForCurrentMonth,
                uncategorised3MonthTransactionCount = response.uncategorised3MonthTransactionCount
            )
        }
}
