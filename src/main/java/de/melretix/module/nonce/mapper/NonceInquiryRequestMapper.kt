/*
 * Turns a nonce request business model into the middleware inquiry request. The model is only
 * checked for null, and none of its fields reach the request.
 */
package de.melretix.module.nonce.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.service.MwTransAuthNonceInqRequest

/**
 * Mapper from [TransAuthNonceRequestBm] to [MwTransAuthNonceInqRequest]
 */
class NonceInquiryRequestMapper :
    Transform<TransAuthNonceRequestBm, MwTransAuthNonceInqRequest> {

    override fun transform(bm: TransAuthNonceRequestBm?): MwTransAuthNonceInqRequest {
        if (bm == null) {
            throw IllegalArgumentException("GetSubscriptionConfigRequestBm can't be null")
        }

        // Each call returns a new request with no fields; its topic and reply type come from the
        // request class.
        return MwTransAuthNonceInqRequest()
    }
}
