/*
 * Pairs a product id with an AccessLevel; Gson serializes both under keys equal to the property
 * names.
 */
package de.melretix.tpp.service.model.service.request.rest

import com.google.gson.annotations.SerializedName

import de.melretix.module.tpp.model.AccessLevel

data class AccessTokenRight(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("level")
    val level: AccessLevel
)
