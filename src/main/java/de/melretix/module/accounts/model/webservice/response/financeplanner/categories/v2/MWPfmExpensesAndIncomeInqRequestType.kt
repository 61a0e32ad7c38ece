/*
 * Names the groupings an expenses and income inquiry can use; value and fromValue convert to and
 * from the exact constant name.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

enum class MWPfmExpensesAndIncomeInqRequestType {
    ByCategory,
    ByMerchant,
    ByTag;

    fun value(): String {
        return name
    }

    companion object {

        fun fromValue(v: String): MWPfmExpensesAndIncomeInqRequestType {
            return valueOf(v)
        }
    }
}
