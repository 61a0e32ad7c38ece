/*
 * Maps each product kind to a short type code and, through getCommercialName, to a German display
 * name. Singular and plural pairs such as DEPOT and DEPOTS share one name. BATCHPROCESSES and
 * DEFAULT have no name, so callers must handle a null result for them.
 */
package de.melretix.core.products

/**
 * typeId holds the short code given in each constant's parentheses, for example "DEP" for DEPOT
 * and "IAC" for DEPOTS.
 */
enum class ProductType(val typeId: String) {
    EXTERNAL_ACCOUNT("EXT"),
    CREDIT_CARD("CHA"),
    CURRENT_ACCOUNT("ACC"),
    CURRENT_ACCOUNTS("KTO"),
    DEPOT("DEP"),
    DEPOTS("IAC"),
    CURRENCY_ACCOUNT("FCA"),
    EUREX_MARGIN_ACCOUNT("EUX"),
    EUREX_MARGIN_ACCOUNTS("MAC"),
    BATCHPROCESSES("BAT"),
    FIXED_DEPOSIT("FDA"),
    CALL_MONEY("CMA"),
    CALL_MONEY_ACCOUNT("CMD"),
    CHECKING_ACCOUNT("GIR"),
    PREMIUM_SAVINGS_PLAN("PRS"),
    GROWTH_RATE("GRS"),
    CFD_ACCOUNT("CMK"),
    LOAN_ACCOUNT("LOA"),
    MANAGED_SETTLEMENT_ACCOUNT("VVK"),
    MANAGED_DEPOT("VVD"),
    DEFAULT("DEFAULT");

    /**
     * Every constant except BATCHPROCESSES and DEFAULT has a branch, so only those two reach the
     * else branch and return null.
     */
    fun getCommercialName(): String? {
        return when (this) {
            CURRENT_ACCOUNTS, CURRENT_ACCOUNT -> "Verrechnungskonto"
            CALL_MONEY, CALL_MONEY_ACCOUNT -> "Tagesgeldkonto"
            FIXED_DEPOSIT -> "Festgeldkonto"
            DEPOT, DEPOTS -> "Depot"
            CURRENCY_ACCOUNT -> "W\u00e4hrungskonto"
            EUREX_MARGIN_ACCOUNT, EUREX_MARGIN_ACCOUNTS -> "EUREX-Konto"
            CFD_ACCOUNT -> "CFD-Konto"
            CHECKING_ACCOUNT -> "Girokonto"
            PREMIUM_SAVINGS_PLAN -> "Pr\u00e4miensparplan"
            GROWTH_RATE -> "Zinswachstum"
            CREDIT_CARD -> "Visa Card Gold"
            EXTERNAL_ACCOUNT -> "Referenzkonto"
            LOAN_ACCOUNT -> "Ratenkredit"
            MANAGED_SETTLEMENT_ACCOUNT -> "Verwaltetes Verrechnungskonto"
            MANAGED_DEPOT -> "Verwaltetes Depot"
            else -> null
        }
    }
}
