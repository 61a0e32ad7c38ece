/*
 * Converts a SEPA cash transfer request from its business model into the webservice request by
 * copying each field under the same name. The mapper holds no state, so one instance can serve any
 * number of calls.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.SepaCashTransferAddRequestBm
import de.melretix.module.banking.model.webservice.request.sepa.MWSepaCashTransferAddRequest

class SepaCashTransferAddRequestMapper : Transform<SepaCashTransferAddRequestBm, MWSepaCashTransferAddRequest> {

    override fun transform(bm: SepaCashTransferAddRequestBm?): MWSepaCashTransferAddRequest {
        // A null input fails here with an IllegalArgumentException carrying this message; past
        // this line bm is smart-cast to non-null.
        requireNotNull(bm) { "SepaCashTransferAddRequestBm can't be null" }
        // Values pass through unchanged, so nullability, formats and the amount's type are
        // whatever the business model holds.
        return MWSepaCashTransferAddRequest(
            serviceOperationMode = bm.serviceOperationMode,
            tan = bm.tan,
            accountno = bm.accountno,
            ibanOpponent = bm.ibanOpponent,
            bicOpponent = bm.bicOpponent,
            accountingOpponent = bm.accountingOpponent,
            amount = bm.amount,
            purpose = bm.purpose,
            pretxName = bm.pretxName,
            saveAsPretx = bm.saveAsPretx,
            pretxIsPublic = bm.pretxIsPublic,
            endToEndReference = bm.endToEndReference,
            dateExecution = bm.dateExecution,
            name = bm.name,
            balanceCheckRequired = bm.balanceCheckRequired,
            txId = bm.txId,
            tanAuthType = bm.tanAuthType
        )
    }
}
