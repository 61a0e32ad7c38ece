/*
 * Holds the securities returned under key "1", the ids that failed under key "2" and an
 * incompleteness flag under key "3", compared and hashed over all three.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class WatchlistInitDataResponse(
        @SerializedName(value = "1") val securities: List<WatchlistInitDataSecurityResponse> = mutableListOf(),
        @SerializedName(value = "2") val failedIds: List<String>? = null,
        @SerializedName(value = "3") val isIncomplete: Boolean? = null
) : CBBaseResponse() {

    /**
     * All three fields must match; a null failedIds or isIncomplete only equals another null.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is WatchlistInitDataResponse -> false
        else -> securities == other.securities &&
                failedIds == other.failedIds &&
                isIncomplete == other.isIncomplete
    }

    /**
     * Each step multiplies by 31 and counts null as 0: an empty securities list (hash 1) with both
     * other fields null gives 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = securities.hashCode()
        result = 31 * result + (failedIds?.hashCode() ?: 0)
        result = 31 * result + (isIncomplete?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "WatchlistInitDataResponse(securities=$securities, failedIds=$failedIds, isIncomplete=$isIncomplete)"
}
