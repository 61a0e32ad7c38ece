/*
 * Converts the webservice reply for a changed SEPA standing order into its business model, copying
 * the same eight fields as the standing-order add reply mapper, with no conversion.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferChangeResponseBm
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferChangeResponse

class SepaStandingCashTransferChangeResponseMapper :
	Transform<MWSepaStandingCashTransferChangeResponse, SepaStandingCashTransferChangeResponseBm> {

	override fun transform(
		response: MWSepaStandingCashTransferChangeResponse?
	): SepaStandingCashTransferChangeResponseBm {
		// A null reply throws IllegalArgumentException here.
		requireNotNull(response) { "MWSepaStandingCashTransferChangeResponse can't be null" }
		// Each field keeps its name and value, so nulls from the webservice stay null in the
		// model.
		return SepaStandingCashTransferChangeResponseBm(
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
