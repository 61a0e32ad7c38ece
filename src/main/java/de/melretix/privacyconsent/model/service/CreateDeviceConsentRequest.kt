/*
 * Carries a device token and consent type to create a device consent; Gson writes the fields under
 * keys "1" and "2", and the overrides name the paired response class and topic.
 */
package de.melretix.privacyconsent.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest

data class CreateDeviceConsentRequest (
        @SerializedName("1")
        val deviceToken: String,
        @SerializedName("2")
        val consentType: EsbCnsConsentType

): CBBaseRequest() {
    override fun getResponseClass(): Class<CreateDeviceConsentResponse> = CreateDeviceConsentResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/cns/CreateDeviceConsent"

}
