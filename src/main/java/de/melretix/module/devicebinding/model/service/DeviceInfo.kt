/*
 * Holds a challenge ID and security flags, which Gson serializes under the JSON keys "1" and "2".
 */
package de.melretix.module.devicebinding.model.service

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("1")
    val challengeID: String,
    @SerializedName("2")
    val securityFlags: String
)
