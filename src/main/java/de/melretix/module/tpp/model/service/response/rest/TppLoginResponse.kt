/*
 * Holds the same TPP login data as MwTppLoginResponse, keyed by readable JSON names, plus a
 * jwtToken and without the CBBaseResponse base; all fields are nullable.
 */
package de.melretix.module.tpp.model.service.response.rest

import com.google.gson.annotations.SerializedName

import de.melretix.module.login.model.service.response.MWAccount
import de.melretix.module.tpp.model.service.MwTppConsentConfirmation
import de.melretix.module.tpp.model.service.response.MwTppAccountError

/**
 * The accounts arrive under "accounts" but are read into accountList.
 */
class TppLoginResponse(
		@SerializedName("userName")
		val userName: String? = null,
		@SerializedName("accounts")
		val accountList: List<MWAccount>? = null,
		@SerializedName("accountsWithAnError")
		val accountsWithAnError: List<MwTppAccountError>? = null,
		@SerializedName("consentConfirmation")
		val consent: List<MwTppConsentConfirmation>? = null,
		@SerializedName("jwtToken")
		val jwtToken: String? = null
)
