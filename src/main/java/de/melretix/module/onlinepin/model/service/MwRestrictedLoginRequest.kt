/*
 * Asks for a restricted login using a user ID and a birth date. Its overrides name
 * MwRestrictedLoginResponse as the reply type and give the topic it is sent to.
 */
package de.melretix.module.onlinepin.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.service.request.MWLoginRequest

/**
 * applicationType is the only field that may be null.
 */
data class MwRestrictedLoginRequest(
    @SerializedName("1") val userId: String,
    @SerializedName("2") val birthDate: String,
    @SerializedName("3") val applicationType: MWLoginRequest.MWApplicationType?,
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        MwRestrictedLoginResponse::class.java

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/base/RestrictedLogin"
}
