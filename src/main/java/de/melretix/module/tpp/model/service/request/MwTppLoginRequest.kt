/*
 * Describes a TPP login request that pairs the user's credentials with an authorization id and a
 * consent type. It names the base TppLogin topic and MwTppLoginResponse as its reply class.
 */
package de.melretix.module.tpp.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.service.request.MWLoginRequest
import de.melretix.module.tpp.model.service.TppConsentType
import de.melretix.module.tpp.model.service.response.MwTppLoginResponse

/**
 * The Gson keys are "0" to "3", "5", "8" and "9", so "4", "6" and "7" are unused here. Only pin is
 * nullable, and with Gson's default settings a null pin is left out of the JSON.
 */
data class MwTppLoginRequest(
    @SerializedName("0") val userId: String,
    @SerializedName("1") val pin: String?,
    @SerializedName("2") val applicationType: MWLoginRequest.MWApplicationType,
    @SerializedName("3") val isSavingsGoalEnabled: Boolean,
    @SerializedName("5") val userAgent: String,
    @SerializedName("8") val authorizationId: String,
    @SerializedName("9") val consentType: TppConsentType
) : CBBaseRequest() {

    /**
     * This topic is under base, whereas the device-auth requests use cns.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/TppLogin"

    override fun getResponseClass(): Class<out CBBaseResponse> = MwTppLoginResponse::class.java

}
