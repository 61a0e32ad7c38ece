/*
 * Holds the fee returned for a card replacement.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

/**
 * Gson reads the fee from the key "1" or from "cardFee"; it stays null when neither key is
 * present.
 */
data class EsbCardReplacementFeeResponse(
    @SerializedName(value = "1", alternate = ["cardFee"])
    val fee: BigDecimal?
) : CBBaseResponse()
