/*
 * Holds display values for one depot entry and defines value equality by hand. equals and hashCode
 * both cover all eleven constructor properties, and toString prints them in declaration order.
 */
package de.melretix.trading.model

/**
 * Only type is required. Every other property defaults to null except nominalAmount (0.0) and
 * shouldShowDelimiter (true), so two instances built with just type = 3 compare equal.
 */
class DepotInfoVm(
    val type: Int,
    val ownerName: String? = null,
    val positionId: String? = null,
    val depotBalance: String? = null,
    val shouldShowBalance: Boolean? = null,
    val nominalAmountText: String? = null,
    val nominalAmount: Double? = 0.0,
    val accountText: String? = null,
    val accountNo: String? = null,
    val isSelected: Boolean? = null,
    var shouldShowDelimiter: Boolean = true
) {
    /**
     * Each property is compared with Kotlin ==, where null equals only null, and the first
     * mismatch returns false. shouldShowDelimiter is a var, so an instance's equality and hash
     * change if it is set after the instance is stored in a hash-based collection.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DepotInfoVm) return false

        if (type != other.type) return false
        if (ownerName != other.ownerName) return false
        if (positionId != other.positionId) return false
        if (depotBalance != other.depotBalance) return false
        if (shouldShowBalance != other.shouldShowBalance) return false
        if (nominalAmountText != other.nominalAmountText) return false
        // Compared via equals(), not IEEE 754 floating-point equality
        if (nominalAmount as Any? != other.nominalAmount) return false
        if (accountText != other.accountText) return false
        if (accountNo != other.accountNo) return false
        if (isSelected != other.isSelected) return false
        if (shouldShowDelimiter != other.shouldShowDelimiter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (ownerName?.hashCode() ?: 0)
        result = 31 * result + (positionId?.hashCode() ?: 0)
        result = 31 * result + (depotBalance?.hashCode() ?: 0)
        result = 31 * result + (shouldShowBalance?.hashCode() ?: 0)
        result = 31 * result + (nominalAmountText?.hashCode() ?: 0)
        // Double.hashCode works on the bits, which matches the equals() comparison above: two NaN
        // amounts hash alike, while 0.0 and -0.0 both hash and compare differently.
        result = 31 * result + (nominalAmount?.hashCode() ?: 0)
        result = 31 * result + (accountText?.hashCode() ?: 0)
        result = 31 * result + (accountNo?.hashCode() ?: 0)
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        // The non-null flag adds 1 or 0, while the nullable Booleans above add the boxed Boolean
        // hash (1231 or 1237), or 0 when null.
        result = 31 * result + (if (shouldShowDelimiter) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DepotInfoVm(" +
                "type=$type, " +
                "ownerName=$ownerName, " +
                "positionId=$positionId, " +
                "depotBalance=$depotBalance, " +
                "shouldShowBalance=$shouldShowBalance, " +
                "nominalAmountText=$nominalAmountText, " +
                "nominalAmount=$nominalAmount, " +
                "accountText=$accountText, " +
                "accountNo=$accountNo, " +
                "isSelected=$isSelected, " +
                "shouldShowDelimiter=$shouldShowDelimiter)"
    }
}
