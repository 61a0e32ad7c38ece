/*
 * Turns a business request for changing the cash transfer limit into the middleware request,
 * renaming several fields on the way.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.CashTransLimitChangeRequestBm
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWCashTransLimitChangeRequest

class CashTransLimitChangeRequestMapper :
    Transform<CashTransLimitChangeRequestBm, MWCashTransLimitChangeRequest> {

    /**
     * Renames: accountno becomes accountNum and customerNumber becomes crmCustomerno. Every other
     * value keeps its name.
     */
    override fun transform(
        bm: CashTransLimitChangeRequestBm?
    ): MWCashTransLimitChangeRequest {
        // Null input throws IllegalArgumentException with this message.
        requireNotNull(bm) {
            "CashTransLimitChangeRequestBm can't be null"
        }

        // A null input throws before this point. serviceOperationMode is sent as opMode.
        return MWCashTransLimitChangeRequest(
            tan = bm.tan,
            opMode = bm.serviceOperationMode,
            accountNum = bm.accountno,
            limit = bm.limit,
            txId = bm.txId,
            tanAuthType = bm.tanAuthType,
            crmCustomerno = bm.customerNumber,
            authorizationType = bm.authorizationType,
            validateOnly = bm.validateOnly,
            dailyTransferLimit = bm.dailyTransferLimit
        )
    }
}
