/*
 * Gson turns the JSON strings LMT_MONTH, LMT_WEEK and LMT_DAY into these constants, and type keeps
 * the same string for code that needs it.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

enum class MwSpendLimitType(val type: String) {
    @SerializedName("LMT_MONTH")
    MONTHLY( "LMT_MONTH"),
    @SerializedName("LMT_WEEK")
    WEEKLY("LMT_WEEK"),
    @SerializedName("LMT_DAY")
    DAILY("LMT_DAY")
}
