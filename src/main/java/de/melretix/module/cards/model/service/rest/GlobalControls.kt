/*
 * Gson model for card-wide control flags and an optional nested SpendLimit; isGooglePayEnabled is
 * read from the declineAllNonTokenizeTransactions key.
 */
package de.melretix.module.cards.model.service.rest

import com.google.gson.annotations.SerializedName

data class GlobalControls(

    @SerializedName("isControlEnabled")
   val isControlEnabled: Boolean?,

    @SerializedName("shouldDeclineAll")
   val shouldDeclineAll: Boolean?,

    @SerializedName("spendLimit")
   val spendLimit: SpendLimit?,

    @SerializedName("declineAllNonTokenizeTransactions")
   val isGooglePayEnabled: Boolean?

)
