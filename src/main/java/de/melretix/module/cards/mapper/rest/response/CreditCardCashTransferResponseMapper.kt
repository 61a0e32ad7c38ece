/*
 * Copies a cash-transfer REST response, including its QR code data, transaction id and status, and
 * booking and value dates, field by field into the business model; null input throws
 * IllegalArgumentException.
 */
package de.melretix.module.cards.mapper.rest.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.CreditCardCashTransferResponseBm
import de.melretix.module.cards.model.service.rest.response.CreditCardCashTransferResponse

class CreditCardCashTransferResponseMapper :
    Transform<CreditCardCashTransferResponse, CreditCardCashTransferResponseBm> {
    override fun transform(response: CreditCardCashTransferResponse?): CreditCardCashTransferResponseBm {
        return if (response != null) {
            // with(response) makes the unqualified names on the right of each argument refer to
            // the response's properties, so each field keeps its name across the two models.
            with(response) {
                CreditCardCashTransferResponseBm(
                    qrCode = qrCode,
                    qrCodePayload = qrCodePayload,
                    qrCodeCreatedAt = qrCodeCreatedAt,
                    qrCodeValidTo = qrCodeValidTo,
                    txId = txId,
                    txStatus = txStatus,
                    bookingDate = bookingDate,
                    valueDate = valueDate
                )
            }
        } else throw IllegalArgumentException("CreditCardCashTransferResponseBm cannot be null")
    }
}
