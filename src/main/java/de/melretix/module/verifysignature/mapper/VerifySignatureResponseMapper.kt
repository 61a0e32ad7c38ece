/*
 * Copies all 33 values of an EsbCnsVerifySignatureResponse one to one into a
 * VerifySignatureResponseBm, with no conversion. A null response throws.
 */
package de.melretix.module.verifysignature.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.verifysignature.model.business.VerifySignatureResponseBm
import de.melretix.module.verifysignature.model.service.EsbCnsVerifySignatureResponse

class VerifySignatureResponseMapper :
	Transform<EsbCnsVerifySignatureResponse, VerifySignatureResponseBm> {
	override fun transform(response: EsbCnsVerifySignatureResponse?): VerifySignatureResponseBm {
		if(response == null) {
			throw Exception("Can not map null EsbCnsVerifySignatureResponse")
		}
		// Every argument is positional, so this order must match the VerifySignatureResponseBm
		// constructor exactly. If two neighbouring parameters share a type, swapping them still
		// compiles but fills the wrong fields, so any field added to either class must go in the
		// same position here.
		return VerifySignatureResponseBm(
			response.appInstanceId,
			response.appIdentifier,
			response.appVersion,
			response.bindingPurposes,
			response.restriction,
			response.entitled,
			response.crmCustomerNo,
			response.customerNo,
			response.defaultProduct,
			response.defaultContractGroup,
			response.userName,
			response.customerClass,
			response.profileHorizon,
			response.profileAutonomy,
			response.profileRisk,
			response.clientCategory,
			response.messages,
			response.role,
			response.account,
			response.authMethods,
			response.authTrustLevel,
			response.contractGroups,
			response.logins,
			response.longId,
			response.longIdType,
			response.nationalPriority,
			response.isPfmActive,
			response.lastLoginDate,
			response.lastLoginTime,
			response.isSavingsGoalActive,
			response.isMifidNotActive,
			response.isStaticCostActive,
			response.verificationStatus
		)
	}
}
