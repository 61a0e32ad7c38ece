/*
 * Top-level GTC consents reply: a raw status string and the consentable items, both nullable.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class GtcConsentsResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("consentableItems")
    val consentableItems: List<GtcConsentableItem>?,
)
