/*
 * Requests initial data for watchlist items over the diffusion network layer. The items are
 * deduplicated, mapped to request entries, wrapped in one init-data request and sent with the
 * device id. awaitMappedResponse is given WatchlistInitDataResponseMapper and supplies the
 * response handler that the sent message carries.
 */
package de.melretix.wlvp.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.awaitMappedResponse
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.mapper.request.WatchlistItemInitRequestMapper
import de.melretix.wlvp.base.mapper.response.WatchlistInitDataResponseMapper
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistItemInitDataRequest
import de.melretix.wlvp.base.service.WatchlistItemInitDataService

internal class WatchlistItemInitDataDiffusionService :
    WatchlistItemInitDataService {

    override suspend fun initWatchlistItemData(
        requestItems: List<WatchlistItemBm>
    ): WatchlistInitDataResponseBm {
        val mapper = WatchlistInitDataResponseMapper()
        return awaitMappedResponse(
            mapper
        ) { responseHandler ->
                val uniqueItems = hashSetOf<List<String?>>()
                // An item is a duplicate when its security code, code type and exchange id all
                // equal those of an earlier item, with nulls matching nulls. The first occurrence
                // is kept and the input order is preserved. For example, two entries with the same
                // code and type but exchange ids 1 and 2 are both sent.
                val finalList = ArrayList<WatchlistItemBm>()
                requestItems.forEach {
                    val uniqueList =
                        listOf(it.securityCode, it.securityCodeType, it.stockExchangeId)
                    if (uniqueItems.add(uniqueList)) {
                        finalList.add(it)
                    }
                }
                // An empty input still produces and sends a request with an empty list.
                val requestList = finalList.map { WatchlistItemInitRequestMapper.transform(it) }
                val initDataRequest =
                    MWWatchlistItemInitDataRequest(requestList)
                // deviceId is passed as is, without the empty-string fallback the REST services
                // use.
                NetworkHelper.send(
                    CBLoginCredentials.deviceId,
                    CBRequestMessage(initDataRequest, responseHandler)
                )
            }
    }
}
