/*
 * Builds the webservice request for changing an existing SEPA standing order from its business
 * model, copying each field one-to-one. Compared with the add request, it also carries the
 * customer number, the order's reference number, a reset flag for the last execution date and a
 * pause window.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferChangeRequestBm
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferChangeRequest

class SepaStandingCashTransferChangeRequestMapper :
	Transform<SepaStandingCashTransferChangeRequestBm, MWSepaStandingCashTransferChangeRequest> {

	override fun transform(
		bm: SepaStandingCashTransferChangeRequestBm?
	): MWSepaStandingCashTransferChangeRequest {
		// A null model throws IllegalArgumentException with this message.
		requireNotNull(bm) { "SepaStandingCashTransferChangeRequestBm can't be null" }
		// customerNumber is the only field renamed, to crmCustomerno. executionPeriod and
		// executionPeriodDate go through unconverted, unlike in the add mapper, so the business
		// model already holds them in the types the webservice request takes.
		return MWSepaStandingCashTransferChangeRequest(
			crmCustomerno = bm.customerNumber,
			tan = bm.tan,
			serviceOperationMode = bm.serviceOperationMode,
			pretxName = bm.pretxName,
			referencenumber = bm.referencenumber,
			accountno = bm.accountno,
			name = bm.name,
			ibanOpponent = bm.ibanOpponent,
			bicOpponent = bm.bicOpponent,
			accountingOpponent = bm.accountingOpponent,
			amount = bm.amount,
			purpose = bm.purpose,
			endToEndReference = bm.endToEndReference,
			dateFirstExecution = bm.dateFirstExecution,
			resetDateLastExecution = bm.resetDateLastExecution,
			dateLastExecution = bm.dateLastExecution,
			executionPeriod = bm.executionPeriod,
			executionPeriodDate = bm.executionPeriodDate,
			pauseStartDate = bm.pauseStartDate,
			pauseStopDate = bm.pauseStopDate,
			txId = bm.txId,
			tanAuthType = bm.tanAuthType
		)
	}
}
