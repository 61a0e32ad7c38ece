/*
 * Confirms an account-information consent by consent and authorization id. It can also carry a
 * TAN, transaction id, auth types, an external consent id and the accounts being granted, and the
 * reply is parsed as TppConfirmAisConsentResponse.
 */
package de.melretix.tpp.service.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.service.response.TppConfirmAisConsentResponse

internal data class TppConfirmAisConsentRequest(
        @SerializedName("1")
        val serviceOpMode: MWServiceOperationMode?,
        @SerializedName("2")
        val tan: String?,
        @SerializedName("3")
        val consentId: String,
        @SerializedName("4")
        val authorizationId: String,
        @SerializedName("5")
        val txId: String?,
        @SerializedName("6")
        val tanAuthType: MWAuthType?,
        @SerializedName("7")
        val authorizationType: String?,
        @SerializedName("8")
        val validateOnly: String?,
        @SerializedName("9")
        val consentIdExternal: String?,
        @SerializedName("10")
        val accounts: List<AccessTokenRight>?
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> = TppConfirmAisConsentResponse::class.java

    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/tpp/TppConfirmAisConsent"
}
