/*
 * Models the handshake reply that HandshakeRequest names as its response type: Gson fills each
 * field from an upper-case key, and every field is nullable with a null default, so any key
 * missing from the reply leaves it null.
 */
package de.melretix.core.handshake.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.model.displaymessage.CBDisplayMessage
import de.melretix.core.network.CBBaseResponse

data class HandshakeResponse(
    @SerializedName("ERROR_CODE") var errorCode: CBHandshakeErrorCode? = null,
    @SerializedName("DISPLAY_MESSAGE") var displayMessage: CBDisplayMessage? = null,
    @SerializedName("CONFIG_DATA") var configDataMap: Map<String, String>? = null,
    @SerializedName("STOCKEXCHANGE_FEES") var marketDataFees: Map<String, Map<String, String>>? = null,
    @SerializedName("STICKY_DATA") var stickyData: Map<String, String>? = null,
    @SerializedName("CONFIG_DATA_VERSION") var configurationBundleVersion: String? = null,
    @SerializedName("FEATURE_TOGGLES") var featureToggles: Map<String, String>? = null,
    @SerializedName("INDICES") var indices: List<CBIndex>? = null,
    @SerializedName("EMERGENCY_MODES_INFO") val emergencyModeInfo: EmergencyModeResponse? = null
) : CBBaseResponse() {
    /**
     * Marks this reply as not secured for CBBaseResponse.
     */
    override fun isSecuredResponse(): Boolean = false
}
