/*
 * Adapts a market data subscription callback to a typed UpdaterListener. Each JSON update passes
 * through the given Transform, and the result goes to listener.onUpdate. Service errors are
 * converted by ServiceErrorResponseMapper and sent to listener.onError.
 */
package de.melretix.module.marketdata.v2.domain.models

import com.dortaria.diffusion.datatype.json.JSON
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.ServiceErrorResponseMapper
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.CBMarketDataService

internal class FlowableUpdater<T>(
    val responseMapper: Transform<JSON, T>,
    val listener: UpdaterListener<T>,
) : CBMarketDataService.SubscriptionCallback {

    override fun onServiceError(component: CBMarketDataConst.COMPONENT?, e: CBServiceError?) {
        // A new ServiceErrorResponseMapper is created for each error, and the component argument
        // is ignored.
        listener.onError(ServiceErrorResponseMapper().transform(e))
    }

    override fun onUpdate(component: CBMarketDataConst.COMPONENT?, data: Any?, response: JSON) {
        try {
            val parsed = responseMapper.transform(response)
            // A null mapping result is logged at debug level and not forwarded, so the listener
            // only receives non-null values.
            parsed?.let { listener.onUpdate(it) } ?: run {
                CCLogger.debug(
                    "FlowableUpdater",
                    "Cannot parse price response: $response"
                )
            }
        } catch (e: Exception) {
            // Any exception from the mapper or from listener.onUpdate is caught and only logged.
            // Parse failures are therefore not reported through onError.
            CCLogger.debug(
                "FlowableUpdater",
                "Cannot parse price response: $response /n $e"
            )
        }
    }
}
