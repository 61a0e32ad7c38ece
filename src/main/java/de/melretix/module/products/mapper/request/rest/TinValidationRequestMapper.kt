package de.melretix.module.products.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.TinValidateRequestBm
import de.melretix.module.products.model.service.request.rest.MwCrmTinValidateRequest

/**
 * Mapper class responsible for transforming a [TinValidateRequestBm] object into a
 * [MwCrmTinValidateRequest] object.
 */
class TinValidationRequestMapper :
    Transform<TinValidateRequestBm, MwCrmTinValidateRequest> {

    /**
     * Transforms the provided [TinValidateRequestBm] model into a [MwCrmTinValidateRequest] object.
     *
     * @param model The [TinValidateRequestBm] object to transform.
     * @return The transformed [MwCrmTinValidateRequest] object.
     * @throws IllegalArgumentException if the provided model is null.
     */
    override fun transform(model: TinValidateRequestBm?): MwCrmTinValidateRequest {
        // require smart-casts model to non-null for the next line. On failure it throws the
        // IllegalArgumentException listed above.
        require(model != null) { "Cannot transform null model." }

        // Country code and TIN are copied unchanged, with no trimming or format check here.
        return MwCrmTinValidateRequest(countryCode = model.countryCode, tin = model.tin)
    }
}
