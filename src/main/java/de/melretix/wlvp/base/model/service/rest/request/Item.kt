/*
 * Describes one instrument by four optional strings, serialized under the same names as the
 * properties, with equality and hashing over all four.
 */
package de.melretix.wlvp.base.model.service.rest.request

import com.google.gson.annotations.SerializedName

class Item(
        @SerializedName(value = "contributorCode") private val contributorCode: String? = null,
        @SerializedName(value = "instrumentIdentifier") private val instrumentIdentifier: String? = null,
        @SerializedName(value = "instrumentIdentifierType") private val instrumentIdentifierType: String? = null,
        @SerializedName(value = "tradingPlatform") private val tradingPlatform: String? = null
) {

    /**
     * Fields are compared in declaration order and the method returns false at the first mismatch;
     * two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Item) return false
        if (contributorCode != other.contributorCode) return false
        if (instrumentIdentifier != other.instrumentIdentifier) return false
        if (instrumentIdentifierType != other.instrumentIdentifierType) return false
        if (tradingPlatform != other.tradingPlatform) return false
        return true
    }

    /**
     * Null fields add 0, so an Item with all four fields null hashes to 0. Because each earlier
     * result is multiplied by 31 again, the same strings in different fields usually give
     * different hashes.
     */
    override fun hashCode(): Int {
        var result = contributorCode?.hashCode() ?: 0
        result = 31 * result + (instrumentIdentifier?.hashCode() ?: 0)
        result = 31 * result + (instrumentIdentifierType?.hashCode() ?: 0)
        result = 31 * result + (tradingPlatform?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Item(contributorCode=$contributorCode, instrumentIdentifier=$instrumentIdentifier, instrumentIdentifierType=$instrumentIdentifierType, tradingPlatform=$tradingPlatform)"
    }
}
