/*
 * Gson reads both fields from numbered JSON keys; the transfer limit stays text.
 */
package de.melretix.module.accounts.model.webservice.response.accounts

import com.google.gson.annotations.SerializedName

data class MwExternalAccountInfo(
    @SerializedName("1") val singleTransferLimit: String?,
    @SerializedName("2") val hasRefAccounts: Boolean = false
)
