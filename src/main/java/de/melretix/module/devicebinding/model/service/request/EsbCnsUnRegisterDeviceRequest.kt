/*
 * Describes the payload that unregisters a device, keyed by numbers like the register request,
 * with its own topic and response class.
 */
package de.melretix.module.devicebinding.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.devicebinding.model.service.response.EsbCnsUnRegisterDeviceResponse
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * No parameter has a default, so every field must be passed. Unlike registration, tan is non-null
 * here, while purposes may be null.
 */
data class EsbCnsUnRegisterDeviceRequest(
    @SerializedName("1")
    val businessLine: String,
    @SerializedName("2")
    val appInstanceId: String,
    @SerializedName("3")
    val serviceOperationMode: CBServiceOperationMode?,
    @SerializedName("4")
    val tan: String,
    @SerializedName("5")
    val purposes: List<EsbCnsPurpose>?,
) : CBBaseRequest() {
    override fun getTopicName(): String = TOPIC_NAME

    override fun getResponseClass(): Class<out CBBaseResponse> {
        // Replies to this topic are read as EsbCnsUnRegisterDeviceResponse.
        return EsbCnsUnRegisterDeviceResponse::class.java
    }

    private companion object {
        const val TOPIC_NAME = "de/consorsbank/mobile/mw/v2/cns/UnregisterDeviceV3"
    }
}
