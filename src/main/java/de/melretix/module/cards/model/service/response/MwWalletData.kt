/*
 * Pairs an optional wallet id with an optional token reference id, read from keys "1" and "2".
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

data class MwWalletData(
    @SerializedName(value = "1")
    val walletId: String?,
    @SerializedName(value = "2")
    val tokenReferenceId: String?,
)
