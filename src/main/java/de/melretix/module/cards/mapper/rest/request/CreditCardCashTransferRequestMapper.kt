/*
 * Maps a cash-transfer request from the business model to the REST request model by copying its
 * eight fields, and throws IllegalArgumentException when given null.
 */
package de.melretix.module.cards.mapper.rest.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CreditCardCashTransferRequestBm
import de.melretix.module.cards.model.service.rest.request.CreditCardCashTransferRequest

class CreditCardCashTransferRequestMapper :
    Transform<CreditCardCashTransferRequestBm, CreditCardCashTransferRequest> {

    override fun transform(modelBm: CreditCardCashTransferRequestBm?): CreditCardCashTransferRequest =
        if (modelBm != null) {
            // Arguments are passed by position, so their order must match the constructor's
            // parameter order; reordering same-typed values such as purpose1 to purpose3 would
            // still compile but put them in the wrong slots.
            CreditCardCashTransferRequest(
                modelBm.accountNumber,
                modelBm.amount,
                modelBm.purpose1,
                modelBm.purpose2,
                modelBm.purpose3,
                modelBm.valueDate,
                modelBm.tan,
                modelBm.txId
            )
        } else {
            throw IllegalArgumentException("${CreditCardCashTransferRequestBm::class.java.name} cannot be null")
        }
}
