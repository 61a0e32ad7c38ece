/*
 * Enumerates scopes of account data access, including one constant for balance and turnover
 * together.
 */
package de.melretix.module.tpp.model

enum class AccessLevel {
    BALANCE,
    TURNOVER,
    BALANCE_AND_TURNOVER,
    FUNDCONFIRMATION,
    ACCOUNTS
}
