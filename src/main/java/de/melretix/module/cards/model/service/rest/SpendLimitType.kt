/*
 * Enum of monthly, weekly and daily spend limit periods; each constant's type equals its Gson wire
 * name, and Gson reads an unmatched code as null.
 */
package de.melretix.module.cards.model.service.rest

import com.google.gson.annotations.SerializedName

enum class SpendLimitType(val type: String) {
    @SerializedName("LMT_MONTH")
    MONTHLY("LMT_MONTH"),

    @SerializedName("LMT_WEEK")
    WEEKLY("LMT_WEEK"),

    @SerializedName("LMT_DAY")
    DAILY("LMT_DAY")

}
