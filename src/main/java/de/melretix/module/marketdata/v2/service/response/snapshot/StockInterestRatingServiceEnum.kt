/*
 * Gson maps wire values "0" to "4" onto these constants. Declaration order matches the values, so
 * each ordinal equals its wire value.
 */
package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

enum class StockInterestRatingServiceEnum {
    /**
     * Wire value "0" stands for no rating at all, not for a lowest grade.
     */
    @SerializedName("0")
    AKTIEN_INSPEKTOR_NO_RATING,
    @SerializedName("1")
    AKTIEN_INSPEKTOR_RATING_ONE,
    @SerializedName("2")
    AKTIEN_INSPEKTOR_RATING_TWO,
    @SerializedName("3")
    AKTIEN_INSPEKTOR_RATING_THREE,
    @SerializedName("4")
    AKTIEN_INSPEKTOR_RATING_FOUR
}
