/*
 * Holds a login result that Gson reads from JSON whose keys are the strings "0" to "16" instead of
 * field names, so each value is bound only by its number. It extends CBBaseResponse, and it reuses
 * account and authentication types from the login module. Every constructor parameter has a
 * default, so the flags fall back to false and the other values to null.
 */
package de.melretix.module.tpp.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.service.response.MWAccount
import de.melretix.module.login.model.service.response.MWAuthMethods
import de.melretix.module.login.model.service.response.MWLoginResponse
import de.melretix.module.tpp.model.service.MwTppConsentConfirmation

/**
 * Each number is the only link between a JSON value and a property, so reordering or renumbering
 * the annotations silently moves values between fields. hasCfdDemoAccount alone is a nullable
 * Boolean and stays null when missing.
 */
class MwTppLoginResponse(
		@SerializedName("0")
		val userName: String? = null,
		@SerializedName("1")
		val crmCustomerno: Long? = null,
		@SerializedName("2")
		val isPfmEnabled: Boolean = false,
		@SerializedName("3")
		val authMethods: List<MWAuthMethods>? = null,
		@SerializedName("4")
		val lastLoginDate: String? = null,
		@SerializedName("5")
		val lastLoginTime: String? = null,
		@SerializedName("6")
		val isSavingsGoalActive: Boolean = false,
		@SerializedName("7")
		val isMifidNotActive: Boolean = false,
		@SerializedName("8")
		val isStaticCostActive: Boolean = false,
		@SerializedName("9")
		val authTrustLevel: Int? = null,
		@SerializedName("10")
		val longId: String? = null,
		@SerializedName("11")
		val longIdType: MWLoginResponse.MWLongIdType? = null,
		@SerializedName("12")
		val nationalPriority: String? = null,
		@SerializedName("13")
		val accountList: List<MWAccount>? = null,
		@SerializedName("14")
		val accountsWithAnError: List<MwTppAccountError>? = null,
		@SerializedName("15")
		val consent: List<MwTppConsentConfirmation>? = null,
		@SerializedName("16")
		val hasCfdDemoAccount : Boolean? = null,
) : CBBaseResponse()
