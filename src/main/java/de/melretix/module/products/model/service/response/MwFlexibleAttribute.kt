/*
 * Holds one flexible attribute entry. Gson reads it from numeric keys "1" to "8" or from their
 * readable names, and uses the numeric keys when writing.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * With no default values there is no no-argument constructor, so Gson creates instances without
 * running this constructor, and missing keys stay null.
 */
data class MwFlexibleAttribute(
    @SerializedName(
        alternate = ["feature"],
        value = "1"
    ) val feature: String?,
    @SerializedName(
        alternate = ["name"],
        value = "2"
    ) val name: String?,
    @SerializedName(
        alternate = ["value"],
        value = "3"
    ) val value: String?,
    @SerializedName(
        alternate = ["type"],
        value = "4"
    ) val type: String?,
    @SerializedName(
        alternate = ["format"],
        value = "5"
    ) val format: String?,
    @SerializedName(
        alternate = ["rank"],
        value = "6"
    ) val rank: Int?,
    @SerializedName(
        alternate = ["mandatory"],
        value = "7"
    ) val mandatory: Boolean?,
    @SerializedName(
        alternate = ["templateName"],
        value = "8"
    ) val templateName: String?
)
