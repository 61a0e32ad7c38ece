/*
 * Carries the card, network and provider details that Gson reads for a Google push; only the
 * customer information is declared nullable.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

data class MwVtsGooglePushDataDetails(
    @SerializedName(value = "1")
    val cardNumber: String,
    @SerializedName(value = "2")
    val opc: String,
    @SerializedName(value = "3")
    val cardNetwork: String,
    @SerializedName(value = "4")
    val tokenServiceProvider: String,
    @SerializedName(value = "5")
    val walletProviderId: String,
    @SerializedName(value = "6")
    val customerInformation: MwCustomerInformation?
)
