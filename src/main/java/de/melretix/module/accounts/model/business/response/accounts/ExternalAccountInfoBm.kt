package de.melretix.module.accounts.model.business.response.accounts

import java.math.BigDecimal

/**
 * Business model which represents the information for an externalAccountInfo
 *
 * @param singleTransferLimit: The single transfer limit for a single transfer from this account.
 * @param hasRefAccounts: Flag, if this account is available as reference account.
 */
data class ExternalAccountInfoBm(
    val singleTransferLimit: BigDecimal?,
    val hasRefAccounts: Boolean = false
)
