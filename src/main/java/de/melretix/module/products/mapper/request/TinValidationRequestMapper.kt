/*
 * Copies the country code and TIN from the business model into the CRM TIN validation request
 * after rejecting a null model.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.TinValidateRequestBm
import de.melretix.module.products.model.service.request.MwCrmTinValidateRequest

class TinValidationRequestMapper :

    Transform<TinValidateRequestBm, MwCrmTinValidateRequest> {

    override fun transform(model: TinValidateRequestBm?): MwCrmTinValidateRequest {

        // requireNotNull throws IllegalArgumentException with this message, and it smart-casts
        // model to non-null for the reads below.
        requireNotNull(model) { "Cannot transform null model." }
        val countryCode = model.countryCode
        val tin = model.tin

        return MwCrmTinValidateRequest(
            countryCode = countryCode,
            tin = tin
        )
    }

}
