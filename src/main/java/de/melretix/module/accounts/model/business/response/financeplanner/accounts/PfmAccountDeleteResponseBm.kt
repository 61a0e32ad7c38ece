package de.melretix.module.accounts.model.business.response.financeplanner.accounts

import de.melretix.core.network.CBBaseResponse

/**
 * Business model for the PFM account delete response
 *
 * @param pfmAccountId PFM account ID
 */
data class PfmAccountDeleteResponseBm(
    val pfmAccountId: Long = 0,
): CBBaseResponse()
