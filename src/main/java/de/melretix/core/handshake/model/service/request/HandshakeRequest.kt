/*
 * Holds the handshake payload a client sends and, through the two overrides, gives CBBaseRequest a
 * fixed topic path and the response type to pair with it.
 */
package de.melretix.core.handshake.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.handshake.model.service.response.HandshakeResponse
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

/**
 * Gson writes each field under its numeric key, and the empty-string defaults mean unset fields
 * are sent as empty strings instead of being left out.
 */
data class HandshakeRequest(
    @SerializedName("100") private var appVersion: String = "",
    @SerializedName("200") private var operatingSystem: String = "",
    @SerializedName("300") private var operatingSystemVersion: String = "",
    @SerializedName("400") private var deviceVendorName: String = "",
    @SerializedName("500") private var configurationBundleVersion: String = "",
    @SerializedName("600") private var storedMessageId: String = "",
    @SerializedName("700") private var appType: String = ""
) : CBBaseRequest() {

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/hs/v2/handShake"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return HandshakeResponse::class.java
    }
}
