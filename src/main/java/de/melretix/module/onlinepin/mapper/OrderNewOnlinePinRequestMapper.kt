package de.melretix.module.onlinepin.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinRequestBm
import de.melretix.module.onlinepin.model.service.MwOrderNewOnlinePinRequest

/**
 * Mapper class that is used to map the [OrderNewOnlinePinRequestBm] object to a [MwOrderNewOnlinePinRequest]
 * objects.
 *
 * In the case that the given objects is null, exception is thrown
 */
class OrderNewOnlinePinRequestMapper : Transform<OrderNewOnlinePinRequestBm, MwOrderNewOnlinePinRequest> {

    /**
     * @return A new instance of [MwOrderNewOnlinePinRequest].
     *
     * @param bm The object that will be transformed into [MwOrderNewOnlinePinRequest]
     *
     * @throws IllegalArgumentException if the [bm] object is null
     */
    override fun transform(bm: OrderNewOnlinePinRequestBm?): MwOrderNewOnlinePinRequest {
        if (bm == null) {
            throw IllegalArgumentException("OrderNewOnlinePinRequestBm can't be null")
        }
        // customerNumber is not copied into the request. tan and txId stay null unless the caller
        // set them for TAN or Successive TAN authorization.
        return MwOrderNewOnlinePinRequest(
            serviceOperationMode = bm.serviceOperationMode,
            tan = bm.tan,
            txId = bm.txId
        )
    }
}
