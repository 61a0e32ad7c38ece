/*
 * Maps each category type to the exact string it is sent or read as.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome

enum class PfmCategoryTypeBm(private val value: String) {
    EXPENSES("Expenses"),
    INCOME("Income"),
    SAVINGS("Savings"),
    EXCLUDED("Excluded");

    fun value(): String = value

    companion object {
        /**
         * Scans every constant in turn, so an unmatched or differently cased string throws
         * IllegalArgumentException carrying that string.
         */
        fun fromValue(v: String): PfmCategoryTypeBm {
            for (type in PfmCategoryTypeBm.values()) {
                if (type.value == v) {
                    return type
                }
            }
            throw IllegalArgumentException(v)
        }
    }
}
