package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.IncomeListEntry
import de.melretix.module.products.model.business.response.IncomeListInqResponseBm
import de.melretix.module.products.model.service.response.EsbUdpListResponse

internal class UdpListToIncomeListMapper(
    val sublistId: String?
) : Transform<EsbUdpListResponse, IncomeListInqResponseBm> {

    /**
     * Maps an EsbUdpListResponse, {listTitle= String, List<EsbUdpListItem>), to IncomeListInqResponseBm
     * from {@param sublistId}.
     * @param response EsbUdpListResponse, {listTitle= String, List<EsbUdpListItem>)
     * @return IncomeListInqResponseBm(listOf(IncomeListEntry(incomeRangeIdId, incomeRangeLabel)), nonnull)
     * @throws IllegalArgumentException if {@param response is null}
     * @throws IllegalArgumentException if {@param response is does not have correct {@param sublistId}.
     */
    override fun transform(response: EsbUdpListResponse?): IncomeListInqResponseBm {
        if (response == null) throw IllegalArgumentException("EsbUdpListResponse can not be null")

        val incomeRangeList = response
            .listItems
            ?.find { // to ignore case sensitivity
                // A null sublistId matches an item whose id is null. Only the first match is
                // taken.
                sublistId.equals(other = it.id, ignoreCase = true)
            }
            ?.subItems
            ?.filter { !it.id.isNullOrBlank() }
            ?.map {
                // Ids that are not numeric give a null id rather than being dropped.
                IncomeListEntry(it.id?.toLongOrNull(), it.title)
            }

        // Also thrown for a missing sublist or one with no non-blank ids.
        if (incomeRangeList.isNullOrEmpty())
            throw IllegalArgumentException("Income range list cannot be null")

        // Entries keep the response order, because nothing is sorted here.
        return IncomeListInqResponseBm().also { it.incomeList = incomeRangeList}

    }
}
