/*
 * Links a panReferenceId to its MwWalletData list, both read by Gson from JSON keys 1 and 2.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

data class MwTokenData(
    @SerializedName("1")
    val panReferenceId: String?,
    @SerializedName("2")
    val walletData: List<MwWalletData>?
)
