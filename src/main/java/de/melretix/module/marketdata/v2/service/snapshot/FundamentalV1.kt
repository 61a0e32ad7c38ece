/*
 * Fundamental figures for four years plus market capitalisation, read by Gson from numeric JSON
 * keys; any key absent from the payload leaves its field null.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

class FundamentalV1 {

    @SerializedName("1")
    var currentYear: CustomizedInfoPerYear? = null

    @SerializedName("2")
    var lastYear: CustomizedInfoPerYear? = null

    /**
     * Gson binds by key, so declaration order need not follow keys 1 to 5.
     */
    @SerializedName("5")
    var marketCapitalisation: Number? = null

    @SerializedName("3")
    var nextYear: CustomizedInfoPerYear? = null

    @SerializedName("4")
    var secondLastYear: CustomizedInfoPerYear? = null
}
