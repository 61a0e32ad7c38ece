/*
 * Holds the old and new PIN, a forced flag and a TAN, which Gson writes under the JSON keys given
 * in the annotations.
 */
package de.melretix.module.onlinepin.model.service

import com.google.gson.annotations.SerializedName

data class ChangeOnlinePinRequest(
    @SerializedName("nip") val oldPin: String,
    @SerializedName("newNip") val newPin: String,
    @SerializedName("forced") val isForced: Boolean,
    @SerializedName("tan") val tan: String,
)
