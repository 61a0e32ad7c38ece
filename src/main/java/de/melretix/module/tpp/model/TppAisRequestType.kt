/*
 * Four account request types as plain constants, with no attached data or behaviour.
 */
package de.melretix.module.tpp.model

enum class TppAisRequestType {
    DEDICATED_ACCOUNTS, GLOBAL, ALL_AVAILABLE_ACCOUNTS, BANK_OFFERED
}
