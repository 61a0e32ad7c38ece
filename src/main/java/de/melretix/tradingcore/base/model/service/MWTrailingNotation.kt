/*
 * Trailing distance notation as sent to the service, written by Gson as A or R.
 */
package de.melretix.tradingcore.base.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.tradingcore.base.model.business.CBTrailingNotation

enum class MWTrailingNotation {
    @SerializedName("A")
    ABSOLUTE,

    @SerializedName("R")
    RELATIVE;

    companion object {
        /**
         * Maps CBTrailingNotation by its letter onto the constant with that code; null stays null.
         */
        fun fromTrailingNotation(trailingNotation: CBTrailingNotation?) = when(trailingNotation){
            null -> null
            CBTrailingNotation.A -> ABSOLUTE
            CBTrailingNotation.R -> RELATIVE
        }
    }
}
