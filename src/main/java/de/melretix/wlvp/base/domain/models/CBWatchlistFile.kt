/*
 * Holds one watchlist security record as stored by CBWatchListSecuritiesFile, with value equality
 * over all eleven fields. The defaults (conversion rate 1.0, empty strings) match what readRecord
 * fills in for fields that older stored versions lack.
 */
package de.melretix.wlvp.base.domain.models

class CBWatchlistFile(
    val idInstrument: String = "",
    val idNotation: String = "",
    val localWathlistItemId: Long? = null,
    val quantity: Float = 0f,
    val purchaseQuotation: Float = 0f,
    val feeAmount: Float = 0f,
    val conversionRate: Double = 1.0,
    val marketCode: String = "",
    val isin: String = "",
    val wkn: String = "",
    val purchaseDate: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CBWatchlistFile) {
            return false
        }
        if (idInstrument != other.idInstrument) {
            return false
        }
        if (idNotation != other.idNotation) {
            return false
        }
        // Two null ids count as equal here, and hashCode turns a null id into 0.
        if (localWathlistItemId != other.localWathlistItemId) {
            return false
        }
        // Float and Double compareTo treat NaN as equal to NaN and 0.0 as different from -0.0,
        // unlike ==, so two records holding NaN quantities still compare equal.
        if (quantity.compareTo(other.quantity) != 0) {
            return false
        }
        if (purchaseQuotation.compareTo(other.purchaseQuotation) != 0) {
            return false
        }
        if (feeAmount.compareTo(other.feeAmount) != 0) {
            return false
        }
        if (conversionRate.compareTo(other.conversionRate) != 0) {
            return false
        }
        if (marketCode != other.marketCode) {
            return false
        }
        if (isin != other.isin) {
            return false
        }
        if (wkn != other.wkn) {
            return false
        }
        if (purchaseDate != other.purchaseDate) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = idInstrument.hashCode()
        result = 31 * result + idNotation.hashCode()
        result = 31 * result + (localWathlistItemId?.hashCode() ?: 0)
        // Float and Double hashCode use the bit pattern, which agrees with compareTo, so equal
        // records always hash alike; 0.0f and -0.0f differ in both.
        result = 31 * result + quantity.hashCode()
        result = 31 * result + purchaseQuotation.hashCode()
        result = 31 * result + feeAmount.hashCode()
        result = 31 * result + conversionRate.hashCode()
        result = 31 * result + marketCode.hashCode()
        result = 31 * result + isin.hashCode()
        result = 31 * result + wkn.hashCode()
        result = 31 * result + purchaseDate.hashCode()
        return result
    }

    /**
     * Lists every field, so records print readably inside the list string that
     * CBWatchListSecuritiesFile.toString builds.
     */
    override fun toString(): String {
        return "CBWatchlistFile(" +
                "idInstrument=$idInstrument, " +
                "idNotation=$idNotation, " +
                "localWathlistItemId=$localWathlistItemId, " +
                "quantity=$quantity, " +
                "purchaseQuotation=$purchaseQuotation, " +
                "feeAmount=$feeAmount, " +
                "conversionRate=$conversionRate, " +
                "marketCode=$marketCode, " +
                "isin=$isin, " +
                "wkn=$wkn, " +
                "purchaseDate=$purchaseDate)"
    }

}
