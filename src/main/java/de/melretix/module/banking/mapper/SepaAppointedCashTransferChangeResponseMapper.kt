/*
 * Converts the service response for a changed SEPA appointed cash transfer into its business
 * model: the counterparty bank name, order date and time, transaction id and QR code data.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.SepaAppointedCashTransferChangeResponseBm
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferChangeResponse

/**
 * mapper for a [SepaAppointedCashTransferChangeResponseBm]
 */
class SepaAppointedCashTransferChangeResponseMapper :
    Transform<MWSepaAppointedCashTransferChangeResponse, SepaAppointedCashTransferChangeResponseBm> {

    /**
     * transforms the [response] service model into a [SepaAppointedCashTransferChangeResponseBm].
     */
    override fun transform(response: MWSepaAppointedCashTransferChangeResponse?): SepaAppointedCashTransferChangeResponseBm {
        requireNotNull(response) { "MWSepaAppointedCashTransferChangeResponse can't be null" }

        // All eight values pass through unchanged. The QR code, its payload, its creation time and
        // its validity time are kept as separate fields, with no parsing or checks here.
        return SepaAppointedCashTransferChangeResponseBm(
            bankNameOpponent = response.bankNameOpponent,
            orderDate = response.orderDate,
            orderTime = response.orderTime,
            txId = response.txId,
            qrCode = response.qrCode,
            qrCodePayload = response.qrCodePayload,
            qrCodeCreatedAt = response.qrCodeCreatedAt,
            qrCodeValidTo = response.qrCodeValidTo,
        )
    }
}
