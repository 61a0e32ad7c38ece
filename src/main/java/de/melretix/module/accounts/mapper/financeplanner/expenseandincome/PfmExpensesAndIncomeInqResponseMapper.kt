/*
 * Turns the web-service expense-and-income reply into its business form by passing each category
 * detail to PfmEAndICategoryDetailsMapper. A null reply throws IllegalArgumentException. The
 * return type is nullable, but this code always returns a constructed object.
 */
package de.melretix.module.accounts.mapper.financeplanner.expenseandincome

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmExpensesAndIncomeInqResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmExpensesAndIncomeInqResponse

class PfmExpensesAndIncomeInqResponseMapper :
    Transform<MWPfmExpensesAndIncomeInqResponse, PfmExpensesAndIncomeInqResponseBm> {
    override fun transform(response: MWPfmExpensesAndIncomeInqResponse?): PfmExpensesAndIncomeInqResponseBm? =
        requireNotNull(response) {
            "MWPfmExpensesAndIncomeInqResponse can't be null"
        }.let { pfmExpensesAndIncomeInqResponse ->
            PfmExpensesAndIncomeInqResponseBm(
                categoryDetails = pfmExpensesAndIncomeInqResponse.categoryDetails?.map { details ->
                    PfmEAndICategoryDetailsMapper().transform(details)
                }
            )
        }
}
