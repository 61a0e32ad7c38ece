package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.FortuneListEntryBm
import de.melretix.module.products.model.business.response.FortuneListInqResponseBm
import de.melretix.module.products.model.service.response.EsbUdpListResponse

internal class UdpListToFortuneRangeMapper(
    val sublistId: String?
) : Transform<EsbUdpListResponse, FortuneListInqResponseBm> {

    /**
     * Maps an EsbUdpListResponse, {listTitle= String, List<EsbUdpListItem>), to FortuneListInqResponseBm
     * from {@param sublistId}.
     * @param response EsbUdpListResponse, {listTitle= String, List<EsbUdpListItem>)
     * @return FortuneListInqResponse(listOf(FortuneListEntry(fortuneId, fortuneLabel)), nonnull)
     * @throws IllegalArgumentException if {@param response is null}
     * @throws IllegalArgumentException if {@param response is does not have correct {@param sublistId}.
     */
    override fun transform(response: EsbUdpListResponse?): FortuneListInqResponseBm {
        if (response == null) throw IllegalArgumentException("EsbUdpListResponse can not be null")

        val fortuneRangeList = response
            .listItems
            ?.find{
                // String?.equals treats two nulls as equal, so a null sublistId matches an item
                // with a null id. Only the first case-insensitive match is used.
                sublistId.equals(other = it.id, ignoreCase = true)
            }
            ?.subItems
            ?.filter { !it.id.isNullOrBlank() }
            ?.map { FortuneListEntryBm(it.id?.toLongOrNull(), it.title) }
            ?.sortedBy { it.fortuneId }

        // Also thrown when the sublist is missing or has no non-blank ids.
        if (fortuneRangeList.isNullOrEmpty())
            throw IllegalArgumentException("Fortune range list cannot be null")

        return FortuneListInqResponseBm(fortuneRangeList)
    }
}
