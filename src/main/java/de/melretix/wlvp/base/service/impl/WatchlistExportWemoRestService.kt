/*
 * Exports a watchlist over REST. The business request is converted by
 * WatchlistWemoExportRequestMapper and sent through the API's import call, keyed by the device id.
 * The raw reply is then converted back by WatchlistWemoExportResponseMapper. Exceptions are logged
 * and rethrown as error models, so callers deal with a single error type.
 */
package de.melretix.wlvp.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.wlvp.base.mapper.request.WatchlistWemoExportRequestMapper
import de.melretix.wlvp.base.mapper.response.WatchlistWemoExportResponseMapper
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm
import de.melretix.wlvp.base.service.WatchlisExportService
import de.melretix.wlvp.base.service.WatchlistApi
import retrofit2.HttpException
import java.io.IOException

internal class WatchlistExportWemoRestService(private val api: WatchlistApi?) :
    WatchlisExportService {
    @Throws(ErrorResponseBm::class)
    override suspend fun exportWatchlist(bm: WatchlistExportRequestBm): WatchlistExportResponseBm {
        return try {
            // When api is null the call is skipped and response stays null, and that null is still
            // handed to the response mapper.
            val response = api?.importWatchlistItems(
                customerNo = CBLoginCredentials.deviceId.orEmpty(),
                watchlist = WatchlistWemoExportRequestMapper.transform(bm)
            )
            WatchlistWemoExportResponseMapper.transform(response)
        } catch (e: HttpException) {
            CCLogger.error(
                javaClass,
                "sendWatchlistExportRequest operation fail",
                e
            )
            throw RestErrorResponseMapper().transform(
                e.response()?.errorBody()
            )
        } catch (e: IOException) {
            CCLogger.error(
                javaClass,
                "sendWatchlistExportRequest operation fail",
                e
            )
            throw ErrorResponseBm(errorType = ServiceErrors.API_ACCESS_ERROR)
        } catch (e: Exception) {
            CCLogger.error(
                javaClass,
                "sendWatchlistExportRequest operation fail",
                e
            )
            throw ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e)
        }
    }
}
