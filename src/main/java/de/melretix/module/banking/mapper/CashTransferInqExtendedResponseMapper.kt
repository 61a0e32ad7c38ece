/*
 * Turns the extended cash transfer inquiry response into its business model. The appointed,
 * standing and predefined transfer lists are each mapped entry by entry through one private
 * helper, which copies all fifteen fields of a transfer positionally.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.CashTransferExtendedBm
import de.melretix.module.banking.model.business.response.CashTransferInqExtendedResponseBm
import de.melretix.module.banking.model.helper.MWCashTransferExtended
import de.melretix.module.banking.model.webservice.response.cashtransferinquiry.MWCashTransferInqExtendedResponse

/**
 * model maping for a  [MWCashTransferInqExtendedResponse]
 */
class CashTransferInqExtendedResponseMapper : Transform<MWCashTransferInqExtendedResponse, CashTransferInqExtendedResponseBm> {

    /**
     * transforms a [MWCashTransferExtended] into a [CashTransferExtendedBm]
     */
    private fun transformCashTransferExtended(extended : MWCashTransferExtended) : CashTransferExtendedBm {
        // The arguments are positional, so their order must track the CashTransferExtendedBm
        // constructor exactly. Swapping two values of the same type would still compile but put
        // data in the wrong field.
        return CashTransferExtendedBm(extended.referencenumber, extended.ibanOpponent,
         extended.bicOpponent, extended.accountingOpponent, extended.amount, extended.purpose,
         extended.changePossible, extended.executionPeriod, extended.dateExecution,
         extended.executionPeriodDate, extended.dateNextExecution, extended.bankNameOpponent,
         extended.pretxId, extended.pretxName, extended.endToEndReference)
    }

    /**
     * transforms the [response] service model into a [CashTransferInqExtendedResponseBm].
     */
    override fun transform(response: MWCashTransferInqExtendedResponse?): CashTransferInqExtendedResponseBm {
        requireNotNull(response) { "CashTransferInqExtendedResponseBm can't be null" }

        // The three lists are handled independently: a null list stays null, an empty list gives
        // an empty one, and entries keep their order, so two standing transfers yield two mapped
        // ones in the same sequence.
        return CashTransferInqExtendedResponseBm(
            response.sepaAppointedCashTransfers?.map {
                transformCashTransferExtended(it)
            } as ArrayList<CashTransferExtendedBm>?,
            response.sepaStandingCashTransfers?.map {
                transformCashTransferExtended(it)
            } as ArrayList<CashTransferExtendedBm>?,
            response.predefinedCashTransfers?.map {
                transformCashTransferExtended(it)
            } as ArrayList<CashTransferExtendedBm>?
        )
    }
}
