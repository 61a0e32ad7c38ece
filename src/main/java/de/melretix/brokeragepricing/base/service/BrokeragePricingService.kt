package de.melretix.brokeragepricing.base.service

import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm
import de.melretix.core.network.ResultData

/**
 * Defines the service interface for getting customer pricing info.
 */
interface BrokeragePricingService {

    /**
     * Calls the get pricing details / get customer pricing service
     *
     * @return ResultData<CustomerPricingBm> -> Business model which contains
     * the list of conditions and trade information
     */
    suspend fun getCustomerPricing(): ResultData<CustomerPricingBm>
}
