package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the card details data returned in a service response.
 */
data class MwCardDetails(
    @SerializedName("1")
    val cardNumber: String? = null,
    @SerializedName("2")
    val cardNumberDisplay: String? = null,
    @SerializedName("3")
    val displayName: String? = null,
    @SerializedName("4")
    val cardType: String? = null,
    @SerializedName("5")
    val accountNumber: String? = null,
    @SerializedName("6")
    val walletProvisioningEligibilityFlag: Boolean = false,
    @SerializedName("7")
    val localizedDescription: String? = null,
    @SerializedName("8")
    val accountType: String? = null,
    @SerializedName("9")
    val limitChangeAllowed: Boolean? = null,
    @SerializedName("10")
    val cardStatus: MwCardStatus? = null,
    @SerializedName("11")
    val expirationDate: String? = null,
    @SerializedName("12")
    val tokenData: MwTokenData? = null,
    @SerializedName("13")
    val cardArt: String? = null,
    @SerializedName("14")
    val giroAccountNo: String? = null,
    @SerializedName("20")
    val balanceDetails: MwCardDetailsBalance? = null,
)
