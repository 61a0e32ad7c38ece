/*
 * Holds one set of fund figures that Gson maps from the JSON keys "1" to "9" rather than from
 * property names, so the key order must match the annotations.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves its property null.
 */
data class CustomizedFundFiguresV1(
    @SerializedName("1")
    var timeSpan: String? = null,
    @SerializedName("2")
    var sharpeRatio: Number? = null,
    @SerializedName("3")
    var maxDrawdown: Number? = null,
    @SerializedName("4")
    var volatility: Number? = null,
    @SerializedName("5")
    var jensenAlpha: Number? = null,
    @SerializedName("6")
    var rSquared: Number? = null,
    @SerializedName("7")
    var beta: Number? = null,
    @SerializedName("8")
    var informationRatio: Number? = null,
    @SerializedName("9")
    var trackingError: Number? = null,
)
