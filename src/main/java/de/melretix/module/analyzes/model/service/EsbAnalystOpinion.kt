/*
 * Lists the analyst ratings, mapped by Gson from the strings BUY, HOLD, REDUCE and SELL.
 */
package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

enum class EsbAnalystOpinion {
    @SerializedName(value = "BUY") BUY,
    @SerializedName(value = "HOLD") HOLD,
    @SerializedName(value = "REDUCE") REDUCE,
    @SerializedName(value = "SELL") SELL
}
