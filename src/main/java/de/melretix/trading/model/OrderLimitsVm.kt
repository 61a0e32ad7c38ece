/*
 * Holds visibility flags for the order-limit input widgets plus two Int text values, as an
 * immutable view state. As a data class it still gets copy and componentN functions, while the
 * equals, hashCode and toString written here replace the generated ones.
 */
package de.melretix.trading.model

data class OrderLimitsVm(
    val isStopTypeVisible: Boolean,
    val isTrailingDistanceVisible: Boolean,
    val isToleranceVisible: Boolean,
    val isTrailingNotationVisible: Boolean,
    val isLimitToStopVisible: Boolean,
    val isLimitLabelVisible: Boolean,
    val isLimitVisible: Boolean,
    val isStopBuyOrLossLabelVisible: Boolean,
    val isStopBuyOrLossVisible: Boolean,
    val trailingNotationText: Int,
    val stopTypeText: Int
) {
    /**
     * Compares the nine flags and then the two Ints in declaration order, returning false at the
     * first difference. Two states are equal only if all eleven values match.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderLimitsVm) return false

        if (isStopTypeVisible != other.isStopTypeVisible) return false
        if (isTrailingDistanceVisible != other.isTrailingDistanceVisible) return false
        if (isToleranceVisible != other.isToleranceVisible) return false
        if (isTrailingNotationVisible != other.isTrailingNotationVisible) return false
        if (isLimitToStopVisible != other.isLimitToStopVisible) return false
        if (isLimitLabelVisible != other.isLimitLabelVisible) return false
        if (isLimitVisible != other.isLimitVisible) return false
        if (isStopBuyOrLossLabelVisible != other.isStopBuyOrLossLabelVisible) return false
        if (isStopBuyOrLossVisible != other.isStopBuyOrLossVisible) return false
        if (trailingNotationText != other.trailingNotationText) return false
        if (stopTypeText != other.stopTypeText) return false

        return true
    }

    override fun hashCode(): Int {
        // Each flag contributes 1 or 0 and each Int its own value, folded with 31. When every flag
        // is false the hash reduces to 31 * trailingNotationText + stopTypeText, so 2 and 5 give
        // 67.
        var result = if (isStopTypeVisible) 1 else 0
        result = 31 * result + (if (isTrailingDistanceVisible) 1 else 0)
        result = 31 * result + (if (isToleranceVisible) 1 else 0)
        result = 31 * result + (if (isTrailingNotationVisible) 1 else 0)
        result = 31 * result + (if (isLimitToStopVisible) 1 else 0)
        result = 31 * result + (if (isLimitLabelVisible) 1 else 0)
        result = 31 * result + (if (isLimitVisible) 1 else 0)
        result = 31 * result + (if (isStopBuyOrLossLabelVisible) 1 else 0)
        result = 31 * result + (if (isStopBuyOrLossVisible) 1 else 0)
        // Pairs such as (2, 5) and (1, 36) both give 67 here, so hashes can collide, but equals
        // above still tells such states apart.
        result = 31 * result + trailingNotationText
        result = 31 * result + stopTypeText
        return result
    }

    /**
     * Prints the fields in the same order that equals checks them, with the two Ints shown as raw
     * numbers.
     */
    override fun toString(): String {
        return "OrderLimitsVm(" +
                "isStopTypeVisible=$isStopTypeVisible, " +
                "isTrailingDistanceVisible=$isTrailingDistanceVisible, " +
                "isToleranceVisible=$isToleranceVisible, " +
                "isTrailingNotationVisible=$isTrailingNotationVisible, " +
                "isLimitToStopVisible=$isLimitToStopVisible, " +
                "isLimitLabelVisible=$isLimitLabelVisible, " +
                "isLimitVisible=$isLimitVisible, " +
                "isStopBuyOrLossLabelVisible=$isStopBuyOrLossLabelVisible, " +
                "isStopBuyOrLossVisible=$isStopBuyOrLossVisible, " +
                "trailingNotationText=$trailingNotationText, " +
                "stopTypeText=$stopTypeText)"
    }
}
