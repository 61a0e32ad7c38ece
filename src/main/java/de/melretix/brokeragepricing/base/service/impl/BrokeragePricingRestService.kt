/*
 * Serves customer pricing through the Retrofit API. If no API instance was supplied, it returns a
 * failure result. Otherwise it fetches the pricing details inside safeApiCall and maps the
 * response body into the business model.
 */
package de.melretix.brokeragepricing.base.service.impl

import de.melretix.brokeragepricing.base.mapper.CustomerPricingListResponseMapper
import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm
import de.melretix.brokeragepricing.base.service.BrokeragePricingApi
import de.melretix.brokeragepricing.base.service.BrokeragePricingService
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.network.safeApiCall

internal class BrokeragePricingRestService(
    private val api: BrokeragePricingApi?
) : BrokeragePricingService {

    override suspend fun getCustomerPricing(): ResultData<CustomerPricingBm> {
        // A null API ends the call at once with an unhandled-exception failure, without making any
        // network request.
        if (api == null) {
            return ResultData.Failure(
                exception = ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION)
            )
        }

        return safeApiCall {
            val response = api.getPricingDetails()
            CustomerPricingListResponseMapper().transform(response = response.body())
        }
    }
}
