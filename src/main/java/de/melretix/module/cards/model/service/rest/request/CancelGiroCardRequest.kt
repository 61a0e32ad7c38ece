package de.melretix.module.cards.model.service.rest.request

import com.google.gson.annotations.SerializedName

/**
 * Definition of the request body for cancel of a giro card.
 */
data class CancelGiroCardRequest(
    @SerializedName("tan")
    val tan: String,
    @SerializedName("cardNumber")
    val cardNumber: String
)
