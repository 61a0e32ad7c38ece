/*
 * Converts the webservice reply to a SEPA cash transfer into its business model, the reverse
 * direction of the request mapper, copying ten fields one-to-one under the same names.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.SepaCashTransferAddResponseBm
import de.melretix.module.banking.model.webservice.response.sepa.MWSepaCashTransferAddResponse

class SepaCashTransferAddResponseMapper :
	Transform<MWSepaCashTransferAddResponse, SepaCashTransferAddResponseBm> {

	override fun transform(
		response: MWSepaCashTransferAddResponse?
	): SepaCashTransferAddResponseBm {
		// A null reply throws IllegalArgumentException instead of yielding an empty model.
		requireNotNull(response) { "MWSepaCashTransferAddResponse can't be null" }
		// lowBalace keeps that spelling on both sides, so renaming either side breaks this
		// named-argument call.
		return SepaCashTransferAddResponseBm(
			bankNameOpponent = response.bankNameOpponent,
			orderDate = response.orderDate,
			orderTime = response.orderTime,
			lowBalace = response.lowBalace,
			referencenumber = response.referencenumber,
			txId = response.txId,
			qrCode = response.qrCode,
			qrCodePayload = response.qrCodePayload,
			qrCodeCreatedAt = response.qrCodeCreatedAt,
			qrCodeValidTo = response.qrCodeValidTo
		)
	}
}
