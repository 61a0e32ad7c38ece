/*
 * Builds the web-service request for expense and income data from its business request. transform
 * checks the input for null, then copies the month, year and date bounds, id lists, tags and the
 * merchant flag unchanged. It converts the enum-like fields and the merchant entries into their
 * web-service types, using transformMerchant for each merchant.
 */
package de.melretix.module.accounts.mapper.financeplanner.expenseandincome

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmExpensesAndIncomeInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmNameIdBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmExpensesAndIncomeInqRequest
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmCategoryType
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmExpensesAndIncomeInqRequestType
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmNameId

class PfmExpensesAndIncomeInqRequestMapper :
    Transform<PfmExpensesAndIncomeInqRequestBm, MWPfmExpensesAndIncomeInqRequest> {

    /**
     * Public helper that copies a merchant's id and name into a new MWPfmNameId.
     */
    fun transformMerchant(merchant: PfmNameIdBm): MWPfmNameId =
        MWPfmNameId().apply {
            this.id = merchant.id
            this.name = merchant.name
        }

    override fun transform(bm: PfmExpensesAndIncomeInqRequestBm?): MWPfmExpensesAndIncomeInqRequest =
        requireNotNull(bm) { "PfmExpensesAndIncomeInqRequestBm can't be null" }.let {
            MWPfmExpensesAndIncomeInqRequest(
                fromMonth = bm.fromMonth,
                fromYear = bm.fromYear,
                toMonth = bm.toMonth,
                toYear = bm.toYear,
                fromDate = bm.fromDate,
                toDate = bm.toDate,
                accountIds = bm.accountIds,
                categoryIds = bm.categoryIds,
                categoryTypes = bm.categoryTypes?.map { categoryType ->
                    MWPfmCategoryType.fromValue(categoryType.value())
                },
                merchants = bm.merchants?.map { merchant -> transformMerchant(merchant) },
                allowNonMappedMerchants = bm.allowNonMappedMerchants,
                tags = bm.tags,
                requestType = bm.requestType?.let { requestType ->
                    MWPfmExpensesAndIncomeInqRequestType.fromValue(requestType.value())
                }
            )
        }
}
