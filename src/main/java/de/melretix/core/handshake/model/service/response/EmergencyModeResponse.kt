/*
 * Emergency-mode block of the handshake reply, read by Gson from numeric keys 1, 2 and 3.
 */
package de.melretix.core.handshake.model.service.response

import com.google.gson.annotations.SerializedName

data class EmergencyModeResponse(
    @SerializedName("1") var emergencyModes: List<String>,
    @SerializedName("2") var version: Int,
    @SerializedName("3") var forceLogout: Boolean
)
