/*
 * Copies the TIN validity flag and message from the middleware TIN-validation response into the
 * business model, throwing IllegalArgumentException on null input.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.TinValidateResponseBm
import de.melretix.module.products.model.service.response.MwCrmTinValidateResponse

/**
 * Mapper class to transform Mw(MiddleWare) model [MwCrmTinValidateResponse] to Bm(BusinessModel)
 * model: [TinValidateResponseBm]
 */
internal class TinValidationResponseMapper :
    Transform<MwCrmTinValidateResponse, TinValidateResponseBm> {
    override fun transform(response: MwCrmTinValidateResponse?): TinValidateResponseBm {
        // Because apply is inline, the return inside it leaves transform directly, so the throw
        // below runs only when response is null.
        response?.apply {
            return TinValidateResponseBm(
                tinValid = tinValid,
                message = message
            )
        }

        throw IllegalArgumentException("Cannot transform null model.")
    }
}
