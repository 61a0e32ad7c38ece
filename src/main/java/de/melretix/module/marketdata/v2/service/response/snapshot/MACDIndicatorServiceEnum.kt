/*
 * Gson maps wire value "1" to BULLISH and "-1" to BEARISH; any other value parses to null.
 */
package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

enum class MACDIndicatorServiceEnum {
    @SerializedName("1")
    BULLISH,
    @SerializedName("-1")
    BEARISH
}
