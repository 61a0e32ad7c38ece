/*
 * Builds the webservice request for creating a SEPA standing order from its business model. Most
 * fields are copied under the same name; only the two execution-schedule fields are converted, and
 * the mapper keeps no state between calls.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferAddRequestBm
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferAddRequest

class SepaStandingCashTransferAddRequestMapper :
	Transform<SepaStandingCashTransferAddRequestBm, MWSepaStandingCashTransferAddRequest> {

	override fun transform(
		bm: SepaStandingCashTransferAddRequestBm?
	): MWSepaStandingCashTransferAddRequest {
		// A null model throws IllegalArgumentException with this message.
		requireNotNull(bm) { "SepaStandingCashTransferAddRequestBm can't be null" }
		// executionPeriod is reduced to its value() result, and executionPeriodDate is looked up
		// through CCBankingModuleConst.CashTransferExecutionDate.getValue; a null in either field
		// skips the conversion and sends null.
		return MWSepaStandingCashTransferAddRequest(
			tan = bm.tan,
			serviceOperationMode = bm.serviceOperationMode,
			saveAsPretx = bm.saveAsPretx,
			pretxIsPublic = bm.pretxIsPublic,
			pretxName = bm.pretxName,
			accountno = bm.accountno,
			name = bm.name,
			ibanOpponent = bm.ibanOpponent,
			bicOpponent = bm.bicOpponent,
			accountingOpponent = bm.accountingOpponent,
			amount = bm.amount,
			purpose = bm.purpose,
			endToEndReference = bm.endToEndReference,
			dateFirstExecution = bm.dateFirstExecution,
			dateLastExecution = bm.dateLastExecution,
			executionPeriodValue = bm.executionPeriod?.value(),
			executionPeriodDateValue = bm.executionPeriodDate?.let { CCBankingModuleConst.CashTransferExecutionDate.getValue(it) },
			txId = bm.txId,
			tanAuthType = bm.tanAuthType
		)
	}
}
