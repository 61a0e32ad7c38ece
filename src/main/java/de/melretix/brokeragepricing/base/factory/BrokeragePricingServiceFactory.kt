/*
 * Supplies one shared brokerage pricing service, built on the first getBrokeragePricingService
 * call and returned unchanged on later calls. If the configured URL is empty at that first call,
 * the service is built with a null API, and the cached lazy value keeps it.
 */
package de.melretix.brokeragepricing.base.factory

import de.melretix.authentication.service.util.HttpUtils
import de.melretix.brokeragepricing.base.service.BrokeragePricingApi
import de.melretix.brokeragepricing.base.service.BrokeragePricingService
import de.melretix.brokeragepricing.base.service.impl.BrokeragePricingRestService
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger

object BrokeragePricingServiceFactory {

    /**
     * Initialize BrokeragePricingService Api on first BrokeragePricingService getter invoke
     */
    private val serviceLazy = lazy {
        BrokeragePricingRestService(createApi())
    }

    private fun createApi(): BrokeragePricingApi? {
        // This check runs only once, because the lazy block runs only once.
        if(CBConfigHelper.getInstance().wemoRestApiUrl.isEmpty()) {
            CCLogger.warn(
                "BrokerageServiceFactory",
                "WEMO API URL is empty. Cannot initialize the Brokerage Rest APIs"
            )
            return null
        }

        // The API comes from the shared Retrofit instance of the default HTTP controller.
        return HttpUtils.defaultController.retroInstance
            .create(BrokeragePricingApi::class.java)
    }

    fun getBrokeragePricingService(): BrokeragePricingService {
        return serviceLazy.value
    }
}
