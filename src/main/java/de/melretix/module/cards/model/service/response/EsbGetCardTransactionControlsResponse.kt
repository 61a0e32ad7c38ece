package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Represents the card transaction controls response.
 */
data class EsbGetCardTransactionControlsResponse(
    @SerializedName("1") val cardTransactionControls: MwCardTransactionControls?
) : CBBaseResponse()
