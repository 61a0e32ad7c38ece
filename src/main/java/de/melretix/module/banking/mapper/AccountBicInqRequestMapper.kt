package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.AccountBicInqRequestBm
import de.melretix.module.banking.model.webservice.request.bicinquiry.MWAccountBicInqRequest

/**
 * Business model to web service model transformation of an [bm] request.
 */
class AccountBicInqRequestMapper :
    Transform<AccountBicInqRequestBm, MWAccountBicInqRequest> {

    /**
     * Build WS request model from [bm].
     */
    override fun transform(bm: AccountBicInqRequestBm?): MWAccountBicInqRequest {
        // requireNotNull throws IllegalArgumentException on null and smart-casts bm, so the field
        // access below needs no null handling.
        requireNotNull(bm) { "AccountBicInqRequestBm can't be null" }
        return MWAccountBicInqRequest(
            iban = bm.iban,
        )
    }
}
