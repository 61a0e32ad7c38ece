/*
 * Gson-mapped entry for one security, holding its notation id, ISO currency, moneyness and
 * underlying name; the JSON keys are numeric, so field order does not affect parsing.
 */
package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

class CBCustomizedItemSecurities {
    /**
     * Identifikationsnummer für Thomson-Börseninformation
     */
    @SerializedName("1")
    var idNotation: String? = null

    /**
     * Moneyness
     */
    @SerializedName("3")
    var moneyRange: Number? = null

    /**
     * Währungscode nach ISO
     */
    @SerializedName("2")
    var isoCurrency: String? = null

    /**
     * Name des Basiswertes
     */
    @SerializedName("4")
    var nameSecuritySho: String? = null
}
