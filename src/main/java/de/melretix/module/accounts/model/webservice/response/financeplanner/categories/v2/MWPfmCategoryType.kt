/*
 * Lists the category kinds with their text values; fromValue scans all constants for an exact,
 * case-sensitive match.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

enum class MWPfmCategoryType(private val value: String) {

    EXPENSES("Expenses"),
    INCOME("Income"),
    SAVINGS("Savings"),
    EXCLUDED("Excluded");

    fun value(): String {
        return value
    }

    companion object {

        fun fromValue(v: String): MWPfmCategoryType {
            for (c in MWPfmCategoryType.values()) {
                if (c.value == v) {
                    return c
                }
            }
            // Text with no match, such as "expenses" in lower case, throws with that text as the
            // message.
            throw IllegalArgumentException(v)
        }
    }
}
