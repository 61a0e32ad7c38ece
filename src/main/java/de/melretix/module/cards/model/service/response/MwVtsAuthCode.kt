/*
 * Pairs an optional card number with an optional mbaac value, read by Gson.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

data class MwVtsAuthCode(
    @SerializedName(value = "1")
    val cardNumber: String?,
    @SerializedName(value = "2")
    val mbaac: String?
)
