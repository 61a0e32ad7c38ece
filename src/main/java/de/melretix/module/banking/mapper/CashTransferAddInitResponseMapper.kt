/*
 * Converts the add-init service response into its business model. It keeps the from-account number
 * and maps each receiver option through CashTransferToAccountMapper.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.CashTransferAddInitResponseBm
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm
import de.melretix.module.banking.model.webservice.response.MWCashTransferAddInitResponse
import de.melretix.module.banking.model.webservice.response.MWCashTransferToAccount

/**
 * Service model to business model mapping of the [MWCashTransferAddInitResponse]
 */
class CashTransferAddInitResponseMapper :
    Transform<MWCashTransferAddInitResponse, CashTransferAddInitResponseBm> {

    /**
     * transforms the given [response] into a [CashTransferAddInitResponseBm]
     */
    override fun transform(response: MWCashTransferAddInitResponse?): CashTransferAddInitResponseBm {
        requireNotNull(response) { "MWCashTransferAddInitResponse can't be null" }
        // A missing receiverOptionList stays null. Otherwise map keeps the order, so receivers [A,
        // B] become [bm(A), bm(B)], and an exception from any element's mapping aborts the whole
        // result.
        return CashTransferAddInitResponseBm(
            response.fromAccNo,
            response.receiverOptionList?.map {
                CashTransferToAccountMapper().transform(it)
            } as ArrayList<CashTransferToAccountBm>?
        )
    }
}
