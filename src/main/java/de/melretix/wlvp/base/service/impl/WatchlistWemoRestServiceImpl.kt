/*
 * Bridges the watchlist service contract to a nullable REST api, sending most requests with the
 * login device id as customer number, or an empty string when that id is null. Items are turned
 * into request models by mapper classes, and response models are turned back into business models.
 * The add and create methods log failures and throw an ErrorResponseBm: HTTP errors are built from
 * the error body, I/O errors become API_ACCESS_ERROR, and anything else becomes
 * UNHANDLED_EXCEPTION. The update and delete methods return ResultData from safeApiCall instead of
 * throwing. deleteWatchlistItems throws when that call fails.
 */
package de.melretix.wlvp.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.network.safeApiCall
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.mapper.request.WatchlistRestItemAddRequestMapper
import de.melretix.wlvp.base.mapper.request.WatchlistRestItemUpdateRequestMapper
import de.melretix.wlvp.base.mapper.response.WatchlistItemsResponseMapper
import de.melretix.wlvp.base.mapper.response.WatchlistRestResponseMapper
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistInqResponseBm
import de.melretix.wlvp.base.model.service.rest.request.WatchlistItemAddRequest
import de.melretix.wlvp.base.model.service.rest.response.WatchlistServiceModel
import de.melretix.wlvp.base.service.WatchlistApi
import de.melretix.wlvp.base.service.WatchlistService

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

import retrofit2.HttpException

/**
 * The api may be null, and each method handles that case in its own way: fetches map a null
 * response, addWatchlistItems does nothing, addWatchlistItem and createWatchlist throw, and the
 * ResultData methods return a Failure.
 */
class WatchlistWemoRestServiceImpl constructor(
    private val api: WatchlistApi?,
) : WatchlistService {

    override suspend fun fetchWatchlists(): List<WatchlistBm> {
        // With a null api the safe call yields null, but run still executes, so the mapper
        // receives a null model.
        return api?.getWatchlists(
            customerNo = CBLoginCredentials.deviceId.orEmpty()
        ).run {
            WatchlistRestResponseMapper.transform(
                models = this
            )
        }
    }

    override suspend fun addWatchlistItems(
        itemList: List<CBWatchListItem>,
        watchlistId: Long
    ) {
        // Mapping happens before the try block, so an exception from the mapper escapes without
        // being logged or wrapped.
        val itemsToAdd = WatchlistRestItemAddRequestMapper().let { mapper ->
            itemList.map { item -> mapper.transform(item) }
        }
        try {
            // The response is discarded, and a null api makes this call a silent no-op.
            api?.addWatchlistItem(
                customerNo = CBLoginCredentials.deviceId.orEmpty(),
                watchlistId = watchlistId,
                request = WatchlistItemAddRequest(itemsToAdd)
            )
        } catch (e: HttpException) {
            CCLogger.error(
                tag = WatchlistWemoRestServiceImpl::class.java,
                log = "addWatchlistItems operation fail",
                throwable = e
            )
            // The HTTP error body, which may be null, is turned into the thrown ErrorResponseBm.
            val errorResponseBm = RestErrorResponseMapper().transform(
                body = e.response()?.errorBody()
            )
            throw errorResponseBm
        } catch (e: IOException) {
            CCLogger.error(
                tag = WatchlistWemoRestServiceImpl::class.java,
                log = "addWatchlistItems operation fail",
                throwable = e
            )
            val errorResponseBm = ErrorResponseBm(
                errorType = ServiceErrors.API_ACCESS_ERROR
            )
            throw errorResponseBm
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CCLogger.error(
                tag = WatchlistWemoRestServiceImpl::class.java,
                log = "addWatchlistItems operation fail",
                throwable = e
            )
            val errorResponseBm = ErrorResponseBm(
                errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                errorCause = e
            )
            throw errorResponseBm
        }
    }

    override suspend fun updateWatchlistItem(editedItem: CBWatchListItem): ResultData<Unit> {
        // The elvis only covers a null api. When the api exists, safeApiCall produces the result,
        // and inside the block api is smart-cast to non-null.
        return api?.run {
            safeApiCall {
                // Missing ids default to 0L, so an item with no watchListItemId is sent with
                // itemId 0.
                api.updateWatchlistItem(
                    customerNo = CBLoginCredentials.deviceId.orEmpty(),
                    watchlistId = editedItem.watchListId ?: 0L,
                    itemId = editedItem.watchListItemId ?: 0L,
                    request = WatchlistRestItemUpdateRequestMapper().run {
                        transform(editedItem)
                    }
                )
            }
        } ?: ResultData.Failure(
            ErrorResponseBm(
                errorType = ServiceErrors.UNHANDLED_EXCEPTION
            )
        )
    }

    /**
     * Sends a single-element add request and returns the id the server assigns to the new item.
     */
    override suspend fun addWatchlistItem(
        item: CBWatchListItem,
        watchlistId: Long
    ): Long {
        return WatchlistRestItemAddRequestMapper().let { mapper ->
            mapper.transform(item).let { model ->
                try {
                    // The id comes from the first entry of results. A null api, a null response or
                    // an empty result list all throw an ErrorResponseBm from inside the try block,
                    // where it then meets the catch branches below.
                    api?.addWatchlistItem(
                        customerNo = CBLoginCredentials.deviceId.orEmpty(),
                        watchlistId = watchlistId,
                        request = WatchlistItemAddRequest(listOf(model))
                    )?.results?.firstOrNull()?.watchlistItemId ?: throw ErrorResponseBm()
                } catch (e: HttpException) {
                    CCLogger.error(
                        tag = WatchlistWemoRestServiceImpl::class.java,
                        log = "addWatchlistItem operation fail",
                        throwable = e
                    )
                    val errorResponseBm = RestErrorResponseMapper().transform(
                        body = e.response()?.errorBody()
                    )
                    throw errorResponseBm
                } catch (e: IOException) {
                    CCLogger.error(
                        tag = WatchlistWemoRestServiceImpl::class.java,
                        log = "addWatchlistItem operation fail",
                        throwable = e
                    )
                    val errorResponseBm = ErrorResponseBm(
                        errorType = ServiceErrors.API_ACCESS_ERROR
                    )
                    throw errorResponseBm
                } catch (e: CancellationException) {
                    // Cancellation is rethrown before the generic Exception branch so it is not
                    // wrapped.
                    throw e
                } catch (e: Exception) {
                    CCLogger.error(
                        tag = WatchlistWemoRestServiceImpl::class.java,
                        log = "addWatchlistItem operation fail",
                        throwable = e
                    )
                    val errorResponseBm = ErrorResponseBm(
                        errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                        errorCause = e
                    )
                    throw errorResponseBm
                }
            }
        }
    }

    override suspend fun fetchWatchlistItems(bm: WatchlistItemRequestBm): WatchlistInqResponseBm {
        // Unlike the other methods, the customer number comes from the request object rather than
        // from the login credentials.
        return api?.getWatchlistItems(
            customerNo = bm.customerNumber.orEmpty(),
            watchlistId = bm.watchlistId
        ).run {
            // The mapper is also given the watchlist id, so the result can be tied to the list it
            // was fetched for.
            WatchlistItemsResponseMapper(
                watchlistId = bm.watchlistId
            ).transform(
                model = this
            )
        }
    }

    override suspend fun createWatchlist(
        name: String
    ): Long {
        // Returns the new watchlist id as a Long. This method has no separate I/O branch, so
        // network failures reach the generic catch and are reported as UNHANDLED_EXCEPTION with
        // the cause attached.
        return try {
            // A null api or a response without a watchlistId throws inside the try block.
            api?.createWatchlist(
                customerNo = CBLoginCredentials.deviceId.orEmpty(),
                request = WatchlistServiceModel(
                    watchlistName = name
                )
            )?.watchlistId?.toLong() ?: throw ErrorResponseBm(
                errorType = ServiceErrors.UNHANDLED_EXCEPTION
            )
        } catch (e: HttpException) {
            CCLogger.error(
                tag = WatchlistWemoRestServiceImpl::class.java,
                log = "createWatchlist operation fail",
                throwable = e
            )
            val errorResponseBm = RestErrorResponseMapper().transform(
                body = e.response()?.errorBody()
            )
            throw errorResponseBm
        } catch (e: Exception) {
            CCLogger.error(
                tag = WatchlistWemoRestServiceImpl::class.java,
                log = "createWatchlist operation fail",
                throwable = e
            )
            val errorResponseBm = ErrorResponseBm(
                errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                errorCause = e
            )
            throw errorResponseBm
        }
    }

    override suspend fun updateWatchlist(
        watchlistId: Long,
        watchlistModifiedName: String
    ): ResultData<Unit> {
        return api?.run {
            safeApiCall<Unit> {
                // The Long id is narrowed to Int in both the path and the body. Values outside the
                // Int range wrap, for example 2147483648L becomes -2147483648.
                api.updateWatchlist(
                    customerNo = CBLoginCredentials.deviceId.orEmpty(),
                    watchlistId = watchlistId.toInt(),
                    request = WatchlistServiceModel(
                        watchlistId = watchlistId.toInt(),
                        watchlistName = watchlistModifiedName
                    )
                )
            }
        } ?: ResultData.Failure(
            ErrorResponseBm(
                errorType = ServiceErrors.UNHANDLED_EXCEPTION
            )
        )
    }

    /**
     * Deletes several items of one watchlist in a single request.
     */
    override suspend fun deleteWatchlistItems(items: List<CBWatchListItem>, watchlistId: Long) {
        // There is no separate null-api check here: a null api only makes the block's call
        // evaluate to null.
        val result = safeApiCall<Unit> {
            // Each id is sent as text, and a null watchListItemId becomes the string "null".
            api?.deleteWatchlistItems(
                customerNo = CBLoginCredentials.deviceId.orEmpty(),
                watchlistId = watchlistId,
                watchListItemIds = items.map { it.watchListItemId.toString() }
            )
        }
        // Failures are thrown rather than returned, matching the throwing contract of the add
        // methods.
        if (result is ResultData.Failure) throw result.exception
    }

    /**
     * Deletes one item by reusing the bulk endpoint with a single-element id list, and defaults a
     * missing watchListId to 0L.
     */
    override suspend fun deleteWatchlistItem(deletedItem: CBWatchListItem): ResultData<Unit> {
        return api?.run {
            safeApiCall<Unit> {
                api.deleteWatchlistItems(
                    customerNo = CBLoginCredentials.deviceId.orEmpty(),
                    watchlistId = deletedItem.watchListId ?: 0L,
                    watchListItemIds = listOf(deletedItem.watchListItemId.toString())
                )
            }
        } ?: ResultData.Failure(
            ErrorResponseBm(
                errorType = ServiceErrors.UNHANDLED_EXCEPTION
            )
        )
    }

    override suspend fun deleteWatchlist(watchlistDeleteRequestBm: WatchlistDeleteRequestBm): ResultData<Long> {
        // With no api the method returns a Failure early, before any request is built.
        val service = api ?: return ResultData.Failure(
            ErrorResponseBm(
                errorType = ServiceErrors.UNHANDLED_EXCEPTION
            )
        )
        // safeApiCall yields ResultData<Unit> while the method must return ResultData<Long>. A
        // Success is therefore rebuilt with the deleted watchlist id, for example id 42 gives
        // Success(42), and a Failure is rebuilt around the same exception.
        return when (val result = safeApiCall<Unit> {
            service.deleteWatchlist(
                customerNo = CBLoginCredentials.deviceId.orEmpty(),
                watchlistId = watchlistDeleteRequestBm.watchlistId.toInt()
            )
        }) {
            is ResultData.Success -> ResultData.Success(watchlistDeleteRequestBm.watchlistId)
            is ResultData.Failure -> ResultData.Failure(result.exception)
        }
    }
}
