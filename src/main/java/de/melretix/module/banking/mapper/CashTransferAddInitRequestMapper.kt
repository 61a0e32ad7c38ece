/*
 * Converts a cash transfer add-init business request into its service request, which carries only
 * the source account number and source IBAN.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.CashTransferAddInitRequestBm
import de.melretix.module.banking.model.webservice.request.MWCBCashTransferAddInitRequest

/**
 * Business model to Service model mapping of the [CashTransferAddInitRequestBm].
 */
class CashTransferAddInitRequestMapper :
    Transform<CashTransferAddInitRequestBm, MWCBCashTransferAddInitRequest> {

    /**
     * transforms [bm] into a [MWCBCashTransferAddInitRequest].
     */
    override fun transform(bm: CashTransferAddInitRequestBm?): MWCBCashTransferAddInitRequest {
        requireNotNull(bm) { "CashTransferAddInitRequestBm can't be null" }
        // The arguments are positional, so their order must match the constructor: the account
        // number comes first, then the IBAN.
        return MWCBCashTransferAddInitRequest(bm.sourceAccountNo, bm.sourceIban)
    }
}
