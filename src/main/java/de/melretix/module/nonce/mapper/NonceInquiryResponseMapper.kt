/*
 * Converts a middleware nonce inquiry response into the business response by copying only the
 * nonce string; a null input fails before any mapping.
 */
package de.melretix.module.nonce.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm
import de.melretix.module.nonce.model.service.MwTransAuthNonceInqResponse

/**
 * Mapper from [MwTransAuthNonceInqResponse] to [TransAuthNonceResponseBm]
 */
class NonceInquiryResponseMapper :
    Transform<MwTransAuthNonceInqResponse, TransAuthNonceResponseBm> {
    override fun transform(response: MwTransAuthNonceInqResponse?): TransAuthNonceResponseBm {
        // require throws IllegalArgumentException with this message when the response is null.
        require(response != null) { "MwTransAuthNonceInqResponse cannot be null." }

        return TransAuthNonceResponseBm(
            nonce = response.nonce
        )
    }
}
