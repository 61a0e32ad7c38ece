/*
 * Holds a card's global switches for decline-all and Google Pay plus an optional MwSpendLimit, all
 * read by Gson; JSON key 3 maps to no property.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

data class MwGlobalControls(
    @SerializedName("1")
    val isControlEnabled: Boolean?,
    @SerializedName("2")
    val shouldDeclineAll: Boolean?,
    @SerializedName("4")
    val spendLimit: MwSpendLimit?,
    @SerializedName("5")
    val isGooglePayEnabled: Boolean?,
)
