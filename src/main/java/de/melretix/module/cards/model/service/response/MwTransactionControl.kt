/*
 * Holds one card transaction control setting decoded by Gson, with numbered JSON keys "1" to "4",
 * any of which may be absent.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

data class MwTransactionControl(
    @SerializedName(value = "1")
    val isControlEnabled: Boolean?,

    @SerializedName(value = "2")
    val shouldDeclineAll: Boolean?,

    @SerializedName(value = "3")
    val controlType: MwTransactionControlType?,

    @SerializedName(value = "4")
    val disabledCountryList: List<String>?
)
