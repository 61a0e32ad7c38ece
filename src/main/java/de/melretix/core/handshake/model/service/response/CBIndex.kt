/*
 * Name and ID of one index entry, read by Gson; absent keys leave null.
 */
package de.melretix.core.handshake.model.service.response

import com.google.gson.annotations.SerializedName

data class CBIndex(
    @SerializedName("NAME") var name: String? = null,
    @SerializedName("ID") var idNotation: String? = null
)
