/*
 * Holds the per-security alert summary response, with Gson mapping each property to a numeric JSON
 * key; only hasActiveAlerts is declared nullable.
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class ESBGetSecurityMDAlertSummaryResponse(
    @SerializedName("1")
    val securityCode: String,
    @SerializedName("2")
    val securityCodeType: String,
    @SerializedName("3")
    val isEligible: Boolean,
    @SerializedName("4")
    val hasActiveAlerts: Boolean? = null,
    @SerializedName("5")
    val defaultExchangeCode: String
) : CBBaseResponse()
