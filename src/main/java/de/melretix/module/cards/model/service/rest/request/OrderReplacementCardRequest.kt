package de.melretix.module.cards.model.service.rest.request

import com.google.gson.annotations.SerializedName

/**
 * Definition of the request body for order of replacement card.
 */
data class OrderReplacementCardRequest(
    @SerializedName("cardId")
    val cardId: String,
    @SerializedName("reason")
    val reason: OrderReplacementCardReason,
    @SerializedName("tan")
    val tan: String
)
