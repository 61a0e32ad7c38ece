/*
 * Checks that a business model was supplied and returns a middleware request built with its
 * default constructor. A null input throws IllegalArgumentException, and no field of a non-null
 * input is copied.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.KycAverageAuMAndThresholdRequestBm
import de.melretix.module.products.model.service.request.MwKycAverageAuMAndThresholdRequest

class KycAverageAuMAndThresholdRequestMapper :
    Transform<KycAverageAuMAndThresholdRequestBm, MwKycAverageAuMAndThresholdRequest> {
    override fun transform(bm: KycAverageAuMAndThresholdRequestBm?): MwKycAverageAuMAndThresholdRequest {
        requireNotNull(bm) { "KycAverageAuMAndThresholdRequestBm can't be null" }
        return MwKycAverageAuMAndThresholdRequest()
    }
}
