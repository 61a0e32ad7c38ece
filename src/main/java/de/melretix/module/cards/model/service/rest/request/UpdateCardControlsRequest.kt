package de.melretix.module.cards.model.service.rest.request

import com.google.gson.annotations.SerializedName

import de.melretix.module.cards.model.service.rest.GlobalControls
import de.melretix.module.cards.model.service.rest.TransactionControl

/**
 * Definition of the request body for card control settings.
 */
data class UpdateCardControlsRequest(
    @SerializedName("cardId")
    val cardId: String,
    @SerializedName("globalControls")
    val globalControls: List<GlobalControls>?,
    @SerializedName("transactionControls")
    val transactionControls: List<TransactionControl>?
)
