/*
 * Gson-mapped data for one security: request id, names, identifiers, price, performance and
 * currency.
 */
package de.melretix.module.marketdata.v2.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.constant.CBCurrency

class NewsSecurityResponse : CBBaseResponse() {

    @SerializedName("1")
    var requestId: String? = null

    @SerializedName("2")
    var shortName: String? = null

    @SerializedName("3")
    var idNotation: String? = null

    /**
     * Declared as Number rather than Double, so callers must convert it before arithmetic; the
     * same holds for performance and perfPercent.
     */
    @SerializedName("4")
    var price: Number? = null

    @SerializedName("5")
    var wkn: String? = null

    @SerializedName("6")
    var isin: String? = null

    @SerializedName("7")
    var performance: Number? = null

    @SerializedName("8")
    var perfPercent: Number? = null

    /**
     * Keys jump from "8" to "10"; no field here is mapped to "9".
     */
    @SerializedName("10")
    var currency: CBCurrency? = null

    @SerializedName("11")
    var idUnitPrice: String? = null
}
