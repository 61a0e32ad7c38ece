/*
 * Token JSON: keys "1", "2" and "3" hold the type number, the signed JSON text and the signature.
 */
package de.melretix.core.deviceregistry.token.model

import com.google.gson.annotations.SerializedName

internal data class DeviceToken(
    @SerializedName("1")
    val tokenType: String,
    @SerializedName("2")
    val signedData: String,
    @SerializedName("3")
    val signature: String
)
