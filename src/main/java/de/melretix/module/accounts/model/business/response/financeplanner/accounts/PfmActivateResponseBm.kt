package de.melretix.module.accounts.model.business.response.financeplanner.accounts

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.business.response.PfmAccountIdBm

/**
 * Business model for the PFM activate response
 *
 * @param accountIds PFM account IDs list
 * @param failedCount Number of failed transactions
 * @param successCount Number of success transactions
 */
data class PfmActivateResponseBm(
    val pfmUserId: Long? = null,
    val accountIds: List<PfmAccountIdBm>? = null,
    val batchId: Int? = null,
    val numberOfTransactions: Int? = null,
    val failedCount: Int = 0,
    val successCount: Int = 0,
) : CBBaseResponse()
