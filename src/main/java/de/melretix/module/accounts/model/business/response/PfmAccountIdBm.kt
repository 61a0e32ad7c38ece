/*
 * Mutable result holding an account id, success flag and IBAN, all null by default.
 */
package de.melretix.module.accounts.model.business.response

data class PfmAccountIdBm(
    var pfmAccountId: Long? = null,
    var isSuccess: Boolean? = null,
    var iban: String? = null,
)
