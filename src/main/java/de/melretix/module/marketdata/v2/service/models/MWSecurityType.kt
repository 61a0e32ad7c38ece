/*
 * Enumerates security types with Gson names so each constant is read from its upper-case name, its
 * lower-case name, or a numeric string from "1" to "11" following declaration order. Serialization
 * writes the upper-case value; the alternates apply only when reading.
 */
package de.melretix.module.marketdata.v2.service.models

import com.google.gson.annotations.SerializedName

/**
 * MWSecurityType is enum class of MW securities.
 */
enum class MWSecurityType {
    /**
     * For example "BONDS", "bonds" and "1" all deserialize to BONDS.
     */
    @SerializedName(value = "BONDS", alternate = ["bonds", "1"])
    BONDS,
    @SerializedName(value = "CERTIFICATES", alternate = ["certificates", "2"])
    CERTIFICATES,
    @SerializedName(value = "COMMODITIES", alternate = ["commodities", "3"])
    COMMODITIES,
    @SerializedName(value = "CURRENCIES", alternate = ["currencies", "4"])
    CURRENCIES,
    @SerializedName(value = "FUNDS", alternate = ["funds", "5"])
    FUNDS,
    @SerializedName(value = "FUTURES", alternate = ["futures", "6"])
    FUTURES,
    @SerializedName(value = "INDICES", alternate = ["indices", "7"])
    INDICES,
    @SerializedName(value = "INDICATIONS", alternate = ["indications", "8"])
    INDICATIONS,
    @SerializedName(value = "LEVPRODUCTS", alternate = ["levproducts", "9"])
    LEVPRODUCTS,
    @SerializedName(value = "SECURITIES", alternate = ["securities", "10"])
    SECURITIES,
    @SerializedName(value = "STOCKS", alternate = ["stocks", "11"])
    STOCKS
}
