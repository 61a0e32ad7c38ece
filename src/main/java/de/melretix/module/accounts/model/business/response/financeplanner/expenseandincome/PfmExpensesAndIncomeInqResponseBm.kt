package de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome

import de.melretix.core.network.CBBaseResponse

/**
 * Business model for the PFM expenses and income inquiry response
 */
data class PfmExpensesAndIncomeInqResponseBm(
    val categoryDetails: List<PfmEAndICategoryDetailsBm>? = null,
) : CBBaseResponse()
