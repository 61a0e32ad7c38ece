/*
 * Holds response header fields that Gson maps from JSON keys of the same names; each field is a
 * nullable string, so any key missing from the JSON leaves its field null.
 */
package de.eltatro.network.diffusion.model.response

import com.google.gson.annotations.SerializedName

data class CBResponseHeader(
    @SerializedName("serializationType")
    val serializationType: String? = null,
    @SerializedName("requestId")
    val requestId: String? = null,
    @SerializedName("messageType")
    val messageType: String? = null,
    @SerializedName("responseCode")
    val responseCode: String? = null,
    @SerializedName("messageSequenceNumber")
    val messageSequenceNumber: String? = null,
)
