package de.melretix.wlvp.base.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Overrides customerNumber from BaseRequestBm as non-null, so a customer number is required.
 */
data class VirtualPortfolioDeleteRequestBm (
    override val customerNumber : String,
    val virtualPortfolioId: Long,
    val virtualPortfolioName: String
) : BaseRequestBm
