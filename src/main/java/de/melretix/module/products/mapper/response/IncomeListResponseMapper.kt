/*
 * Converts a middleware income-list inquiry response into the business income-list model by
 * copying each entry's income id and income value. transform rejects a null response and sends
 * each list element through transformItem, which drops null elements instead of mapping them.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.IncomeListEntry
import de.melretix.module.products.model.business.response.IncomeListInqResponseBm
import de.melretix.module.products.model.service.response.MwIncomeListEntry
import de.melretix.module.products.model.service.response.MwIncomeListInqResponse

/**
 * Mapper class to transform Mw(MiddleWare) model [MwIncomeListInqResponse] to Bm(BusinessModel)
 * model: [IncomeListInqResponseBm]
 */
internal class IncomeListResponseMapper :
    Transform<MwIncomeListInqResponse, IncomeListInqResponseBm> {
    private fun transformItem(entry: MwIncomeListEntry?): IncomeListEntry? {
        return entry?.let {
            IncomeListEntry().apply {
                incomeId = it.incomeId
                income = it.income
            }
        }
    }

    override fun transform(response: MwIncomeListInqResponse?): IncomeListInqResponseBm {
        if (response == null) {
            throw IllegalArgumentException("IncomeListInqResponseBm can't be null")
        }
        return IncomeListInqResponseBm().apply {
            // A null or empty source list gives an empty list, so this mapper never leaves
            // incomeList null. The !! below is reached only after isNullOrEmpty has ruled out
            // null.
            incomeList = if (!response.incomeList.isNullOrEmpty()) {
                response.incomeList!!.mapNotNull(::transformItem)
            } else {
                listOf()
            }
        }
    }
}
