package de.melretix.module.accounts.model.business.response.financeplanner.accounts

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.business.response.PfmAccountBm

/**
 * Business model for the PFM user accounts inquiry response
 *
 * @param isPfmActive Boolean value to get if PFM is active
 * @param accounts PFM accounts details list
 */
data class PfmUserAccountsInqResponseBm(
    val isPfmActive: Boolean? = null,
    val accounts: List<PfmAccountBm>? = null,
) : CBBaseResponse()
