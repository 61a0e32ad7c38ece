/*
 * Carries the text fields of a next-order summary as non-null Strings, with equals, hashCode and
 * toString written out over all seven of them.
 */
package de.melretix.trading.model

class NextOrderSummaryVm(
    val securityName: String,
    val securityWkn: String,
    val buyAmount: String,
    val stockExchangeName: String,
    val depotNo: String,
    val accountNo: String,
    val expiryDate: String
) {
    /**
     * Equality is plain String comparison, field by field, returning false at the first
     * difference, so two summaries match only when all seven strings match.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NextOrderSummaryVm) return false

        if (securityName != other.securityName) return false
        if (securityWkn != other.securityWkn) return false
        if (buyAmount != other.buyAmount) return false
        if (stockExchangeName != other.stockExchangeName) return false
        if (depotNo != other.depotNo) return false
        if (accountNo != other.accountNo) return false
        if (expiryDate != other.expiryDate) return false

        return true
    }

    override fun hashCode(): Int {
        // No property can be null, so each hash is used directly. The 31 multiplier makes field
        // order matter, so swapping the depotNo and accountNo values usually changes the result.
        var result = securityName.hashCode()
        result = 31 * result + securityWkn.hashCode()
        result = 31 * result + buyAmount.hashCode()
        result = 31 * result + stockExchangeName.hashCode()
        result = 31 * result + depotNo.hashCode()
        result = 31 * result + accountNo.hashCode()
        result = 31 * result + expiryDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "NextOrderSummaryVm(" +
                "securityName=$securityName, " +
                "securityWkn=$securityWkn, " +
                "buyAmount=$buyAmount, " +
                "stockExchangeName=$stockExchangeName, " +
                "depotNo=$depotNo, " +
                "accountNo=$accountNo, " +
                "expiryDate=$expiryDate" +
                ")"
    }
}
