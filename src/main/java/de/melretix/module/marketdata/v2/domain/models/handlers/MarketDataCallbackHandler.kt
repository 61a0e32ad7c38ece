package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.core.cache.CBCache
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessor
import de.melretix.module.marketdata.v2.service.CBMarketDataService

/**
 * This class will be used as intermediate between [CBMarketDataService.Callback] and real
 * callback [RequestCallback]. It will process the result of [CBMarketDataService] for the
 * given component and optionally put it into the cache.
 *
 * @param callback result will be propagated by this callback.
 * @param processor [CBMarketDataProcessor] to prepare result out of the response body.
 */
class MarketDataCallbackHandler(private val component: CBMarketDataConst.COMPONENT,
                                private val processor: CBMarketDataProcessor,
                                private val callback: RequestCallback<Any, Any>,
                                private val cache: CBCache?,
                                private val enableCache: Boolean) : CBMarketDataService.Callback {

    /**
     * Unlike a timeout, this error is built from the service's error body, which may be null.
     */
    override fun onFailWithError(errorBody: ByteArray?) {
        callback.onError(processor.prepareErrorBm(errorBody))
    }

    override fun onTimeout() {
        callback.onError(ErrorResponseBm(ServiceErrors.TIMEOUT))
    }

    /**
     * A missing body and a null processor result both give an empty ErrorResponseBm, so onResult
     * only ever receives a non-null value.
     */
    override fun onSuccess(jsonBody: ByteArray?) {
        if (jsonBody == null) {
            callback.onError(ErrorResponseBm())
            return
        }

        val result = processor.prepareMarketData<Any>(component, jsonBody)
        if (result == null) {
            callback.onError(ErrorResponseBm())
            return
        }
        // The result is cached before onResult and only when enableCache is set; a null cache
        // skips this even then.
        if (enableCache) {
            cache?.put(component, result)
        }
        callback.onResult(result)
    }
}
