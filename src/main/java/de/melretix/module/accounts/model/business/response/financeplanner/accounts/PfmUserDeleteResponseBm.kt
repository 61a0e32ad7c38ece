package de.melretix.module.accounts.model.business.response.financeplanner.accounts

import de.melretix.core.network.CBBaseResponse

/**
 * Business model for the PFM user delete response
 *
 * @param pfmUserId PFM user ID
 */
data class PfmUserDeleteResponseBm(
    val pfmUserId: Long = 0,
): CBBaseResponse()
