/*
 * Device details nested inside EsbStartChatSessionRequest. Gson writes each property under its
 * numeric key, so those keys, not the Kotlin names, form the wire format.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import com.google.gson.annotations.SerializedName

/**
 * The browser fields and applicationId are optional and default to null.
 */
data class EsbDeviceInformation(
    @SerializedName("1")
    val model: String,
    @SerializedName("2")
    val osname: String,
    @SerializedName("3")
    val osVersion: String,
    @SerializedName("4")
    val browser: String? = null,
    @SerializedName("5")
    val browserVersion: String? = null,
    @SerializedName("6")
    val deviceType: EsbSeccDeviceType,
    @SerializedName("7")
    val deviceRequestSource: EsbSeccDeviceRequestSource,
    @SerializedName("8")
    val applicationId: String? = null
)
