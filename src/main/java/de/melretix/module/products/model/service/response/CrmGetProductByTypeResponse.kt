/*
 * Product-by-type response that Gson can read from numbered keys or from keys named like the
 * properties, through alternate names.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * When neither key for isOriginalProduct appears, Gson leaves it false, and the nullable fields
 * stay null.
 */
data class CrmGetProductByTypeResponse(
        @SerializedName("1", alternate = ["isOriginalProduct"]) val isOriginalProduct: Boolean,
        @SerializedName("2", alternate = ["message"]) val message: String?,
        @SerializedName("4", alternate = ["products"]) val products: List<MwCommercialProduct>?,
        @SerializedName("3", alternate = ["messageId"]) val messageId: String?
) : CBBaseResponse()
