/*
 * Marks an order value as absolute or percent; Gson sends it as B or P.
 */
package de.melretix.tradingcore.base.model.service

import com.google.gson.annotations.SerializedName

enum class MWOrderValueType {
    /**
     * Absolute.
     */
    @SerializedName("B")
    AMOUNT,

    /**
     * Percent.
     */
    @SerializedName("P")
    PERCENT
}
