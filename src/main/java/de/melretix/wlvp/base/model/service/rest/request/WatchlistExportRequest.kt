/*
 * Request body naming a watchlist and a security account number, both required and non-null, with
 * equality and hashing over both fields.
 */
package de.melretix.wlvp.base.model.service.rest.request

import com.google.gson.annotations.SerializedName

class WatchlistExportRequest(
        @SerializedName(value = "watchlistName") private val watchlistName: String,
        @SerializedName(value = "securityAccountNumber") private val securityAccountNumber: Long
) {

    /**
     * The name is compared before the account number, so a name mismatch returns without checking
     * the account number.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is WatchlistExportRequest -> false
        watchlistName != other.watchlistName -> false
        else -> securityAccountNumber == other.securityAccountNumber
    }

    override fun hashCode(): Int {
        var result = watchlistName.hashCode()
        // The account number contributes through Long.hashCode, which folds its high and low 32
        // bits together.
        result = 31 * result + securityAccountNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "WatchlistExportRequest(watchlistName=$watchlistName, securityAccountNumber=$securityAccountNumber)"
    }

}
