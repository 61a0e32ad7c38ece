package de.melretix.tradingcore.base.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.tradingcore.base.model.business.FilterByStatus

/**
 * Gson writes each constant as its one-letter code, so the letters, not the constant names, are
 * what the service sees.
 */
enum class MWFilterByStatus {
    /**
     * Not finished (open or partially executed) including new.
     */
    @SerializedName("N")
    OPEN_OR_PARTIALLY_EXECUTED,
    /**
     * Completely executed.
     */
    @SerializedName("G")
    COMPLETELY_EXECUTED,

    /**
     * All orders
     */
    @SerializedName("A")
    ALL_ORDERS,

    /**
     * All active (open, partially executed, new...) orders.
     */
    @SerializedName("K")
    ALL_ACTIVE_ORDERS,

    /**
     * All inactive (executed or canceled) orders.
     */
    @SerializedName("I")
    ALL_INACTIVE_ORDERS;

    companion object {
        /**
         * A null status gives null. The when must cover every FilterByStatus value, so adding one
         * won't compile until it is mapped here.
         */
        fun fromFilterByStatus(status: FilterByStatus?) = when (status) {
            null -> null
            FilterByStatus.OPEN_OR_PARTIALLY_EXECUTED -> OPEN_OR_PARTIALLY_EXECUTED
            FilterByStatus.COMPLETELY_EXECUTED -> COMPLETELY_EXECUTED
            FilterByStatus.ALL_ORDERS -> ALL_ORDERS
            FilterByStatus.ALL_ACTIVE_ORDERS -> ALL_ACTIVE_ORDERS
            FilterByStatus.ALL_INACTIVE_ORDERS -> ALL_INACTIVE_ORDERS
        }
    }
}
