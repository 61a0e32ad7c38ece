/*
 * Wire values run opposite to declaration order: "1" is ordinal 0 and "-1" is ordinal 2, so
 * ordinals differ from wire values.
 */
package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

enum class StockRiskRatingServiceEnum {
    @SerializedName("1")
    AKTIEN_INSPEKTOR_LOW_RISK,
    @SerializedName("0")
    AKTIEN_INSPEKTOR_MEDIUM_RISK,
    @SerializedName("-1")
    AKTIEN_INSPEKTOR_HIGH_RISK
}
