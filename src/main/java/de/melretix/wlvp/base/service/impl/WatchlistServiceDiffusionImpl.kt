/*
 * Implements the watchlist service as request/response exchanges over NetworkHelper: each method
 * builds one request message, sends it with the current login credentials, and suspends until the
 * response comes back mapped into a business value. A request is either built directly from the
 * arguments or converted from a business model by a request mapper. The block passed to
 * awaitMappedResponse or awaitMappedResultData receives a responseHandler, which is wrapped with
 * the request in a CBRequestMessage. The class holds no state of its own, so calls need no set
 * order. The two bulk item operations throw instead of sending anything.
 */
package de.melretix.wlvp.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitMappedResponse
import de.melretix.core.network.awaitMappedResultData
import de.melretix.core.utilities.TransformAny
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.mapper.request.WatchlistDeleteRequestMapper
import de.melretix.wlvp.base.mapper.request.WatchlistItemAddRequestMapper
import de.melretix.wlvp.base.mapper.request.WatchlistItemRequestMapper
import de.melretix.wlvp.base.mapper.response.WatchlistAddResponseMapper
import de.melretix.wlvp.base.mapper.response.WatchlistDeleteResponseMapper
import de.melretix.wlvp.base.mapper.response.WatchlistItemAddResponseMapper
import de.melretix.wlvp.base.mapper.response.WatchlistItemResponseMapper
import de.melretix.wlvp.base.mapper.response.WatchlistsResponseMapper
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistInqResponseBm
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistAddRequest
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistItemDeleteRequest
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistItemUpdateRequest
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistUpdateRequest
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistsInqRequest
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItemDeleteResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItemUpdateResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistUpdateResponse
import de.melretix.wlvp.base.service.WatchlistService

/**
 * Credentials are read through CBLoginCredentials.current() inside each send, so a login change
 * between calls applies to the next request.
 */
internal class WatchlistServiceDiffusionImpl : WatchlistService {

    /**
     * The inquiry request takes no arguments, so every watchlist the response holds is mapped by
     * WatchlistsResponseMapper into the returned list.
     */
    override suspend fun fetchWatchlists(): List<WatchlistBm> {
        return awaitMappedResponse(WatchlistsResponseMapper) { responseHandler ->
            val request = MWWatchlistsInqRequest()
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

    /**
     * Throws NotImplementedError for every input, including an empty list, before any request is
     * built; callers must remove items one at a time through deleteWatchlistItem.
     */
    override suspend fun deleteWatchlistItems(items: List<CBWatchListItem>, watchlistId: Long) {
        throw NotImplementedError("This service is not available in Diffusion")
    }

    override suspend fun addWatchlistItems(items: List<CBWatchListItem>, watchlistId: Long) {
        // Like the bulk delete, this bulk add always throws here; addWatchlistItem adds one item
        // per request.
        throw NotImplementedError("This service is not available in Diffusion")
    }

    /**
     * Sends the whole edited item. The response is passed through TransformAny and the result type
     * is ResultData<Unit>, so callers get no payload beyond the ResultData itself.
     */
    override suspend fun updateWatchlistItem(editedItem: CBWatchListItem): ResultData<Unit> {
        return awaitMappedResultData(TransformAny<MWWatchlistItemUpdateResponse>()) { responseHandler ->
            val request = MWWatchlistItemUpdateRequest(watchListItem = editedItem)
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

    /**
     * The returned Long is whatever WatchlistItemAddResponseMapper extracts from the add response.
     */
    override suspend fun addWatchlistItem(watchListItem: CBWatchListItem, watchListId: Long): Long {
        return awaitMappedResponse(
            WatchlistItemAddResponseMapper()
        ) { responseHandler ->
            val request = WatchlistItemAddRequestMapper(depotNumber = watchListId).transform(watchListItem)
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

    /**
     * The business request is converted to its wire form by WatchlistItemRequestMapper before
     * sending, and the reply is mapped into a WatchlistInqResponseBm.
     */
    override suspend fun fetchWatchlistItems(watchlistItemRequest: WatchlistItemRequestBm): WatchlistInqResponseBm {
        return awaitMappedResponse(
            WatchlistItemResponseMapper()
        ) { responseHandler ->
            val request = WatchlistItemRequestMapper().transform(watchlistItemRequest)
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

    /**
     * Only the name is sent; the Long returned for the new watchlist comes from
     * WatchlistAddResponseMapper.
     */
    override suspend fun createWatchlist(watchListName: String): Long {
        return awaitMappedResponse(
            WatchlistAddResponseMapper
        ) { responseHandler ->
            val request = MWWatchlistAddRequest(watchlistName = watchListName)
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

    /**
     * Renames the watchlist with the given id; as with the other TransformAny calls, success or
     * failure is reported only through ResultData<Unit>.
     */
    override suspend fun updateWatchlist(watchlistId: Long, watchlistModifiedName: String): ResultData<Unit> {
        return awaitMappedResultData(TransformAny<MWWatchlistUpdateResponse>()) { responseHandler ->
            val request = MWWatchlistUpdateRequest(watchlistId = watchlistId, watchlistName = watchlistModifiedName)
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

    /**
     * The request carries the full item object, not just an identifier.
     */
    override suspend fun deleteWatchlistItem(deletedItem: CBWatchListItem): ResultData<Unit> {
        return awaitMappedResultData(TransformAny<MWWatchlistItemDeleteResponse>()) { responseHandler ->
            val request = MWWatchlistItemDeleteRequest(watchListItem = deletedItem)
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

    /**
     * Unlike the other ResultData methods, this one yields a Long, produced by
     * WatchlistDeleteResponseMapper from the delete response.
     */
    override suspend fun deleteWatchlist(watchlistDeleteRequestBm: WatchlistDeleteRequestBm): ResultData<Long> {
        return awaitMappedResultData(
            WatchlistDeleteResponseMapper()
        ) { responseHandler ->
            val request = WatchlistDeleteRequestMapper().transform(watchlistDeleteRequestBm)
            NetworkHelper.send(CBLoginCredentials.current(), CBRequestMessage(request, responseHandler))
        }
    }

}
