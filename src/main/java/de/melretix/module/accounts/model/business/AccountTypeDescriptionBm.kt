/*
 * Lists account-type descriptions as plain constants with no ids or values; several come in
 * singular and plural pairs, such as DEPOT and DEPOTS.
 */
package de.melretix.module.accounts.model.business

/** enum class to represent different kind of account types
 */
enum class AccountTypeDescriptionBm {
    EXTERNAL_ACCOUNT,
    CHECKING_ACCOUNT,
    DEPOT,
    DEPOTS,
    CREDIT_CARD,
    CURRENT_ACCOUNTS,
    CURRENT_ACCOUNT,
    CALL_MONEY,
    CALL_MONEY_ACCOUNT,
    FIXED_DEPOSIT,
    PREMIUM_SAVINGS_PLAN,
    GROWTH_RATE,
    EUREX_MARGIN_ACCOUNT,
    EUREX_MARGIN_ACCOUNTS,
    CURRENCY_ACCOUNT,
    CFD_ACCOUNT,
    FTA,
    LOAN_ACCOUNT,
    DEFAULT
}
