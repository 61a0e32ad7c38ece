/*
 * Builds the middleware cash account inquiry request from its business counterpart, carrying over
 * only the account number.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.CashActInqRequestBm
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWCashActInqRequest

/**
 * [CashActInqRequestBm] to [MWCashActInqRequest] mapper
 *
 */
class CashActInqRequestMapper :
    Transform<CashActInqRequestBm, MWCashActInqRequest> {

    override fun transform(bm: CashActInqRequestBm?): MWCashActInqRequest {
        // Null input throws IllegalArgumentException rather than producing a request with no
        // account.
        requireNotNull(bm) {
            "CashActInqRequestBm can't be null"
        }

        return MWCashActInqRequest(
            accountNo = bm.accountNo
        )
    }
}
