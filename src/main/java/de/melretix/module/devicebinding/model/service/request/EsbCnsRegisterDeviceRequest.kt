/*
 * Describes the payload that registers a device. Gson writes each field under a numeric key
 * instead of its property name, and the two overrides give the topic this request is sent on and
 * the class its reply is read into.
 */
package de.melretix.module.devicebinding.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.devicebinding.model.service.response.EsbCnsRegisterDeviceResponse
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Keys "1" to "17" follow declaration order. Renaming a property keeps the wire format, but
 * changing a key number changes it. Only deviceCategory, deviceModel and deviceLanguage default to
 * null, so callers must pass every other nullable field explicitly, even as null.
 */
data class EsbCnsRegisterDeviceRequest(
    @SerializedName("1")
    val appIdentifier: String,
    @SerializedName("2")
    val uniqueDeviceId: String,
    @SerializedName("3")
    val appUserType: String?,
    @SerializedName("4")
    val businessLine: String,
    @SerializedName("5")
    val deviceName: String?,
    @SerializedName("6")
    val appVersion: String,
    @SerializedName("7")
    val deviceBrand: String?,
    @SerializedName("8")
    val deviceCategory: String? = null,
    @SerializedName("9")
    val deviceModel: String? = null,
    @SerializedName("10")
    val deviceLanguage: String? = null,
    @SerializedName("11")
    val osVersion: String?,
    @SerializedName("12")
    val serviceOperationMode: CBServiceOperationMode?,
    @SerializedName("13")
    val tan: String?,
    @SerializedName("14")
    val deviceBindingPurposes: List<EsbCnsDeviceBindingPurpose>?,
    @SerializedName("15")
    val notificationToken: String?,
    @SerializedName("16")
    val publicKeyAuthLevel1: String?,
    @SerializedName("17")
    val publicKeyAuthLevel9: String?,
) : CBBaseRequest() {
    override fun getTopicName(): String = TOPIC_NAME

    /**
     * Pairs this request with EsbCnsRegisterDeviceResponse, so the reply is read into that type.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return EsbCnsRegisterDeviceResponse::class.java
    }

    private companion object {
        const val TOPIC_NAME = "de/consorsbank/mobile/mw/v2/cns/RegisterDeviceV2"
    }
}
