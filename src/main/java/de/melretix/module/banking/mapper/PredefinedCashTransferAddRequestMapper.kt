/*
 * Builds the service request for adding a predefined cash transfer from its business request. The
 * counterparty, amount, purpose, TAN and mode fields are passed through unchanged.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.PredefinedCashTransferAddRequestBm
import de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry.MWPredefinedCashTransferAddRequest

/**
 * Business model mapper for a [MWPredefinedCashTransferAddRequest].
 */
class PredefinedCashTransferAddRequestMapper :
    Transform<PredefinedCashTransferAddRequestBm, MWPredefinedCashTransferAddRequest> {

    /**
     * transforms a business [bm] to a [MWPredefinedCashTransferAddRequest].
     */
    override fun transform(bm: PredefinedCashTransferAddRequestBm?): MWPredefinedCashTransferAddRequest {
        requireNotNull(bm) { "PredefinedCashTransferAddRequestBm can't be null" }
        // Named arguments make the order irrelevant. The account number is not among them and is
        // set afterwards.
        return MWPredefinedCashTransferAddRequest(
            serviceOperationMode = bm.serviceOperationMode,
            validateOnly = bm.validateOnly,
            tan = bm.tan,
            ibanOpponent = bm.ibanOpponent,
            bicOpponent = bm.bicOpponent,
            bankCodeOpponent =  bm.bankCodeOpponent,
            accountnoOpponent = bm.accountnoOpponent,
            purpose = bm.purpose,
            amount = bm.amount,
            pretxIsPublic = bm.pretxIsPublic,
            pretxName = bm.pretxName,
            endToEndReference = bm.endToEndReference,
        ).also {
            // Assigned on the built object inside also, so the request already carries the account
            // number when it is returned.
            it.accountNo = bm.accountNo
        }
    }
}
