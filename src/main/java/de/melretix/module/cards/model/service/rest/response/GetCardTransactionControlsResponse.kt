/*
 * Gson wraps the cardTransactionControl object, which stays null when the reply omits it.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class GetCardTransactionControlsResponse(
    @SerializedName("cardTransactionControl")
    val cardTransactionControls: CardTransactionControls?
)
