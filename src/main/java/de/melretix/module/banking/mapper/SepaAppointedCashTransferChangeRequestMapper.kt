/*
 * Builds the service request that changes a SEPA appointed cash transfer from its business
 * request. Every field is passed through unchanged with named arguments, so reordering them keeps
 * the mapping intact.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.SepaAppointedCashTransferChangeRequestBm
import de.melretix.module.banking.model.webservice.request.appointedcashtransfer.MWSepaAppointedCashTransferChangeRequest

/**
 * mapping for a [SepaAppointedCashTransferChangeRequestBm].
 */
class SepaAppointedCashTransferChangeRequestMapper :
    Transform<SepaAppointedCashTransferChangeRequestBm, MWSepaAppointedCashTransferChangeRequest> {

    /**
     * transforms the [bm] request to a [MWSepaAppointedCashTransferChangeRequest] service model.
     */
    override fun transform(bm: SepaAppointedCashTransferChangeRequestBm?): MWSepaAppointedCashTransferChangeRequest {
        // This is the only check: a null request throws IllegalArgumentException, and individual
        // fields are not validated here.
        requireNotNull(bm) { "SepaAppointedCashTransferChangeRequestBm can't be null" }

        // Identifying fields (reference number, account number, transaction id) sit beside new
        // values such as the execution date. Flags like saveAsPretx and resetPurpose1 are
        // forwarded as given.
        return MWSepaAppointedCashTransferChangeRequest(
            tan = bm.tan,
            serviceOperationMode = bm.serviceOperationMode,
            saveAsPretx = bm.saveAsPretx,
            referencenumber = bm.referencenumber,
            accountno = bm.accountno,
            name = bm.name,
            ibanOpponent = bm.ibanOpponent,
            bicOpponent = bm.bicOpponent,
            accountingOpponent = bm.accountingOpponent,
            amount = bm.amount,
            resetPurpose1 = bm.resetPurpose1,
            purpose = bm.purpose,
            endToEndReference = bm.endToEndReference,
            dateExecution = bm.dateExecution,
            txId = bm.txId,
            tanAuthType = bm.tanAuthType,
        )
    }
}
