package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Represents whether a card was ordered and when.
 */
data class MwCardOrderSummary(
    @SerializedName("1")
    val ordered: Boolean,
    @SerializedName("2")
    val orderDate: String?
)
