/*
 * Converts the webservice reply for a new SEPA standing order into its business model by copying
 * eight fields under the same names; unlike the single-transfer reply, it carries no lowBalace
 * flag or reference number.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferAddResponseBm
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferAddResponse

class SepaStandingCashTransferAddResponseMapper :
	Transform<MWSepaStandingCashTransferAddResponse, SepaStandingCashTransferAddResponseBm> {

	override fun transform(
		response: MWSepaStandingCashTransferAddResponse?
	): SepaStandingCashTransferAddResponseBm {
		// A null reply throws IllegalArgumentException here.
		requireNotNull(response) { "MWSepaStandingCashTransferAddResponse can't be null" }
		// Every field is copied as-is, with no conversion or default applied.
		return SepaStandingCashTransferAddResponseBm(
			bankNameOpponent = response.bankNameOpponent,
			orderDate = response.orderDate,
			orderTime = response.orderTime,
			txId = response.txId,
			qrCode = response.qrCode,
			qrCodePayload = response.qrCodePayload,
			qrCodeCreatedAt = response.qrCodeCreatedAt,
			qrCodeValidTo = response.qrCodeValidTo
		)
	}
}
