/*
 * Describes one interest condition: a BigDecimal rate plus three text fields, read by Gson from
 * keys "1" to "4".
 */
package de.melretix.module.accounts.model.webservice.response.accounts

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class MwInterestRateCondition(
    @SerializedName("1") val interestRate: BigDecimal?,
    @SerializedName("2") val interestDescription: String?,
    @SerializedName("3") val interestTitle: String?,
    @SerializedName("4") val interestType: String?
)
