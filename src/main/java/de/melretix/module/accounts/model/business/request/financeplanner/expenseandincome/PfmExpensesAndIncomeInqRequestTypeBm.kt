/*
 * Grouping options for an expenses and income inquiry, sent as the constant's name.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome

enum class PfmExpensesAndIncomeInqRequestTypeBm {
    ByCategory,
    ByMerchant,
    ByTag;

    fun value(): String = this.name

    companion object {
        /**
         * valueOf matches case and throws IllegalArgumentException for any other string.
         */
        fun fromValue(v: String): PfmExpensesAndIncomeInqRequestTypeBm =
            PfmExpensesAndIncomeInqRequestTypeBm.valueOf(v)
    }
}
