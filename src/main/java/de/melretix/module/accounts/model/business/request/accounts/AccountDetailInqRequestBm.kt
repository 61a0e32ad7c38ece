/*
 * Holds the account number, account type description and opposing BIC, and overrides the
 * customerNumber that BaseRequestBm declares with a non-null value.
 */
package de.melretix.module.accounts.model.business.request.accounts

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.accounts.model.business.AccountTypeDescriptionBm

data class AccountDetailInqRequestBm(
    override val customerNumber: String,
    val accountNo: String,
    val accountTypeDesc: AccountTypeDescriptionBm,
    val bicOpponent: String,
) : BaseRequestBm
