/*
 * Turns the customer pricing response into a CustomerPricingBm. Each status entry is rebuilt with
 * defaults for missing values: empty strings, zero counts, 0.0 for the percentage, false for the
 * new-pricing flag, and empty lists. Level details go through LevelDetailsMapper, and a null
 * response fails requireNotNull with IllegalArgumentException.
 */
package de.melretix.brokeragepricing.base.mapper

import de.melretix.brokeragepricing.base.model.business.StatusBarAccountType
import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm
import de.melretix.brokeragepricing.base.model.business.response.DepotConditionBm
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm
import de.melretix.brokeragepricing.base.model.service.response.GetCustomerPricingResponse
import de.melretix.core.utilities.Transform

class CustomerPricingListResponseMapper : Transform<GetCustomerPricingResponse, CustomerPricingBm> {
    override fun transform(response: GetCustomerPricingResponse?): CustomerPricingBm {
        requireNotNull(response) { "Response is null." }
        return CustomerPricingBm(
            statusData = response.statusData?.map {
                // For example, a missing freeTradeNo becomes 0 and missing levelDetails become an
                // empty list. Depot conditions copy accountNumber and conditionId without any
                // default, and a new LevelDetailsMapper is created for every level entry.
                StatusDataBm(
                    accountType = StatusBarAccountType.fromResponse(it.accountType),
                    currentTradeNo = it.currentTradeNo ?: 0,
                    customerNo = it.customerNo ?: "",
                    customerShortName = it.customerShortName ?: "",
                    endDate = it.endDate ?: "",
                    freeTradeNo = it.freeTradeNo ?: 0,
                    isNewPricing = it.isNewPricing ?: false,
                    levelDetails = it.levelDetails?.map { LevelDetailsMapper().transform(it) }
                        ?: listOf(),
                    nextLevelDetails = it.nextLevelDetails?.map { LevelDetailsMapper().transform(it) } ?: listOf(),
                    percentageTradeNo = it.percentageTradeNo ?: 0.0,
                    previousYearTradeNo = it.previousYearTradeNo ?: 0,
                    startDate = it.startDate ?: "",
                    tradeNoUntilNextLevel = it.tradeNoUntilNextLevel ?: 0,
                    depotConditionList = it.depotConditionList?.map { detail -> DepotConditionBm(
                        accountNumber = detail.accountNumber,
                        conditionId = detail.conditionId
                    ) } ?: emptyList()
                )
            } ?: listOf()
        )
    }
}
