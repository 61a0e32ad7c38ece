/*
 * Builds the extended cash transfer inquiry service request from its business request, which needs
 * only the account number.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.CashTransferInqExtendedRequestBm
import de.melretix.module.banking.model.webservice.request.cashtransferinquiry.MWCashTransferInqExtendedRequest

/**
 * model mapping for a [CashTransferInqExtendedRequestBm]
 */
class CashTransferInqExtendedRequestMapper :
    Transform<CashTransferInqExtendedRequestBm, MWCashTransferInqExtendedRequest> {

    /**
     * transforms the [bm] request model to a [MWCashTransferInqExtendedRequest] service model.
     */
    override fun transform(bm: CashTransferInqExtendedRequestBm?): MWCashTransferInqExtendedRequest {
        // A null request fails fast with an IllegalArgumentException that carries this message,
        // before any field is read.
        requireNotNull(bm) { "CashTransferInqExtendedRequestBm can't be null" }
        return MWCashTransferInqExtendedRequest(bm.accountNo)
    }
}
