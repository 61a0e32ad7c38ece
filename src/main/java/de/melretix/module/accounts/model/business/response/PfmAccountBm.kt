/*
 * Immutable pair of account number and IBAN; either may be null.
 */
package de.melretix.module.accounts.model.business.response

data class PfmAccountBm(
    val accountNo: String? = null,
    val iban: String? = null,
)
