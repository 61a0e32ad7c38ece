/*
 * Converts one web-service expense-and-income category detail into its business form, copying id,
 * amount, count and the expense flag. Children are mapped by calling transform again on each, so
 * nested details are kept. A null input throws IllegalArgumentException.
 */
package de.melretix.module.accounts.mapper.financeplanner.expenseandincome

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmEandICategoryDetails

class PfmEAndICategoryDetailsMapper :
    Transform<MWPfmEandICategoryDetails, PfmEAndICategoryDetailsBm> {
    override fun transform(details: MWPfmEandICategoryDetails?): PfmEAndICategoryDetailsBm =
        requireNotNull(details) { "MWPfmEandICategoryDetails can't be null" }.let {
            PfmEAndICategoryDetailsBm(
                id = details.id,
                name = details.name.orEmpty(),
                transactionAmount = details.transactionAmount,
                transactionCount = details.transactionCount,
                children = details.children?.map { child -> transform(child) },
                isExpense = details.isExpense
            )
        }

}
