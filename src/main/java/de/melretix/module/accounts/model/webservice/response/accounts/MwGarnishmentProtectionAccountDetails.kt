/*
 * Gson reads two nullable BigDecimal amounts from JSON keys "1" and "2"; absent keys leave null.
 */
package de.melretix.module.accounts.model.webservice.response.accounts

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class MwGarnishmentProtectionAccountDetails(
    @SerializedName("1") val remainingAmount: BigDecimal?,
    @SerializedName("2") val creditorToPayAmount: BigDecimal?
)
