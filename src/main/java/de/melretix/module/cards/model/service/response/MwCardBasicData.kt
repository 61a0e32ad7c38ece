package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the basic data of a CB card.
 */
data class MwCardBasicData(
    // Identifies the unique card
    @SerializedName("0") val cardId: String,

    // Card number of that card
    @SerializedName("1") val cardNumber: String? = null,

    // Card number which can be displayed by the application on UI
    @SerializedName("2") val cardNumberDisplay: String? = null,

    // Card name which can be displayed by the application on UI
    @SerializedName("3") val displayName: String? = null,

    // Type of the card
    @SerializedName("4") val cardType: String? = null,

    // All the data for tokens
    @SerializedName("5") val tokenData: MwTokenData? = null,

    // Card art of the card
    @SerializedName("6") val cardArt: String? = null,

    // Current status of the card
    @SerializedName("7") val cardStatus: MwCardStatus? = null,

    // Summary of the card order
    @SerializedName("8") val cardOrderSummary: MwCardOrderSummary? = null
)
