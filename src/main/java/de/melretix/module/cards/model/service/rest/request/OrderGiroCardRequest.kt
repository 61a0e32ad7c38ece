/*
 * Gson request body for ordering a giro card, carrying only the TAN.
 */
package de.melretix.module.cards.model.service.rest.request

import com.google.gson.annotations.SerializedName

data class OrderGiroCardRequest(
    @SerializedName("tan")
    val tan: String
)
