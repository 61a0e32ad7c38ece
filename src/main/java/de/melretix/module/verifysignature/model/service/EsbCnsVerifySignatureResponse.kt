/*
 * Holds the reply of a signature verification call as a Gson-mapped data class whose 33 properties
 * are read from JSON keys named by the strings "1" to "33" rather than by the property names.
 * Alongside app and binding details, it carries customer, role, account, login and contract data
 * typed with models from the login module, plus a verification status.
 */
package de.melretix.module.verifysignature.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.model.AppType
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.login.model.service.response.MWAccount
import de.melretix.module.login.model.service.response.MWAuthMethods
import de.melretix.module.login.model.service.response.MWAuthenticateResponse
import de.melretix.module.login.model.service.response.MWContractGroups
import de.melretix.module.login.model.service.response.MWLoginResponse
import de.melretix.module.login.model.service.response.MWLogins
import de.melretix.module.login.model.service.response.MWRole

data class EsbCnsVerifySignatureResponse(
    @SerializedName("1") val appInstanceId: String = "",
    @SerializedName("2") val appIdentifier: AppType? = null,
    @SerializedName("3") val appVersion: String = "",
    @SerializedName("4") val bindingPurposes: List<EsbCnsDeviceBindingPurpose> = emptyList(),
    @SerializedName("5") val restriction: String? = null,
    @SerializedName("6") val entitled: String? = null,
    @SerializedName("7") val crmCustomerNo: String? = null,
    @SerializedName("8") val customerNo: String? = null,
    @SerializedName("9") val defaultProduct: String? = null,
    @SerializedName("10") val defaultContractGroup: String? = null,
    @SerializedName("11") val userName: String? = null,
    @SerializedName("12") val customerClass: String? = null,
    @SerializedName("13") val profileHorizon: String? = null,
    @SerializedName("14") val profileAutonomy: String? = null,
    @SerializedName("15") val profileRisk: String? = null,
    @SerializedName("16") val clientCategory: MWAuthenticateResponse.MWClientCategory? = null,
    @SerializedName("17") val messages: String? = null,
    @SerializedName("18") val role: List<MWRole>? = null,
    @SerializedName("19") val account: List<MWAccount>? = null,
    @SerializedName("20") val authMethods: List<MWAuthMethods>? = null,
    @SerializedName("21") val authTrustLevel: Int? = null,
    @SerializedName("22") val contractGroups: List<MWContractGroups>? = null,
    @SerializedName("23") val logins: List<MWLogins>? = null,
    @SerializedName("24") val longId: String? = null,
    @SerializedName("25") val longIdType: MWLoginResponse.MWLongIdType? = null,
    @SerializedName("26") val nationalPriority: String? = null,
    @SerializedName("27") val isPfmActive: Boolean? = false,
    @SerializedName("28") val lastLoginDate: String? = null,
    @SerializedName("29") val lastLoginTime: String? = null,
    @SerializedName("30") val isSavingsGoalActive: Boolean? = false,
    @SerializedName("31") val isMifidNotActive: Boolean? = false,
    @SerializedName("32") val isStaticCostActive: Boolean? = false,
    @SerializedName("33") val verificationStatus: EsbCnsSignatureVerificationStatus? = null,
) : CBBaseResponse()
