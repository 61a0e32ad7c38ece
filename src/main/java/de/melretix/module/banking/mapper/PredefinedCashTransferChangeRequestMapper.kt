/*
 * Builds the service request for changing a predefined cash transfer from its business request.
 * The request carries the predefined transfer id, TAN, mode, counterparty, amount and purpose.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.PredefinedCashTransferChangeRequestBm
import de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry.MWPredefinedCashTransferChangeRequest

/**
 * business model mapper for a [PredefinedCashTransferChangeRequestBm]
 */
class PredefinedCashTransferChangeRequestMapper :
    Transform<PredefinedCashTransferChangeRequestBm, MWPredefinedCashTransferChangeRequest> {

    /**
     * transforms a business [bm] into a [MWPredefinedCashTransferChangeRequest] instance.
     */
    override fun transform(bm: PredefinedCashTransferChangeRequestBm?): MWPredefinedCashTransferChangeRequest {
        requireNotNull(bm) { "PredefinedCashTransferChangeRequestBm can't be null" }

        // Constructor fields use named arguments. The account number, the validate-only flag and
        // the end-to-end reset flag are not among them and are set on the new object afterwards.
        return MWPredefinedCashTransferChangeRequest(
            pretxId = bm.pretxId,
            serviceOperationMode = bm.serviceOperationMode,
            tan = bm.tan,
            ibanOpponent = bm.ibanOpponent,
            bicOpponent = bm.bicOpponent,
            accountingOpponent = bm.accountingOpponent,
            isPretxIsPublic = bm.isPretxIsPublic,
            pretxName = bm.pretxName,
            endToEndReference = bm.endToEndReference,
            purpose1 = bm.purpose1,
            bankNameOpponent = bm.bankNameOpponent,
            amount = bm.amount,
        ).also {
            // All three assignments run inside also, before the object is returned, so callers
            // never receive a request that lacks them.
            it.accountno = bm.accountno
            it.validateOnly = bm.validateOnly
            it.resetEndToEndReference = bm.resetEndToEndReference
        }
    }
}
