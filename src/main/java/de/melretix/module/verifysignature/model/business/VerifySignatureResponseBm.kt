/*
 * Holds, as one immutable value, a signature verification status together with app instance data,
 * device binding purposes, and customer and login details typed with the login module's response
 * classes.
 */
package de.melretix.module.verifysignature.model.business

import de.melretix.core.model.AppType
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.login.model.service.response.MWAccount
import de.melretix.module.login.model.service.response.MWAuthMethods
import de.melretix.module.login.model.service.response.MWAuthenticateResponse
import de.melretix.module.login.model.service.response.MWContractGroups
import de.melretix.module.login.model.service.response.MWLoginResponse
import de.melretix.module.login.model.service.response.MWLogins
import de.melretix.module.login.model.service.response.MWRole
import de.melretix.module.verifysignature.model.service.EsbCnsSignatureVerificationStatus

/**
 * Only appInstanceId, appVersion and bindingPurposes are non-null, and bindingPurposes also has
 * non-null elements; role, account, authMethods, contractGroups and logins may be null and may
 * also hold null entries, so readers must check both. Being a data class, equals, hashCode, copy
 * and toString are generated from all 33 properties, so adding or reordering a parameter shifts
 * componentN destructuring and breaks positional constructor calls.
 */
data class VerifySignatureResponseBm(
    val appInstanceId: String,
    val appIdentifier: AppType?,
    val appVersion: String,
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>,
    val restriction: String?,
    val entitled: String?,
    val crmCustomerNo: String?,
    val customerNo: String?,
    val defaultProduct: String?,
    val defaultContractGroup: String?,
    val userName: String?,
    val customerClass: String?,
    val profileHorizon: String?,
    val profileAutonomy: String?,
    val profileRisk: String?,
    val clientCategory: MWAuthenticateResponse.MWClientCategory?,
    val messages: String?,
    val role: List<MWRole?>?,
    val account: List<MWAccount?>?,
    val authMethods: List<MWAuthMethods?>?,
    val authTrustLevel: Int?,
    val contractGroups: List<MWContractGroups?>?,
    val logins: List<MWLogins?>?,
    val longId: String?,
    val longIdType: MWLoginResponse.MWLongIdType?,
    val nationalPriority: String?,
    val isPfmActive: Boolean?,
    val lastLoginDate: String?,
    val lastLoginTime: String?,
    val isSavingsGoalActive: Boolean?,
    val isMifidNotActive: Boolean?,
    val isStaticCostActive: Boolean?,
    val verificationStatus: EsbCnsSignatureVerificationStatus?
)
