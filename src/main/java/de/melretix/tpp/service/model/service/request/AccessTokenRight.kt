/*
 * Pairs a product id with an access level, serialized by Gson under keys "1" and "2".
 */
package de.melretix.tpp.service.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.module.tpp.model.AccessLevel

internal data class AccessTokenRight (
        @SerializedName("1")
        val productId: String,
        @SerializedName("2")
        val level: AccessLevel
)
