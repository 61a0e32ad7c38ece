package de.melretix.wlvp.base.model.business.request

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.model.BaseRequestBm

/**
 * Overrides customerNumber from BaseRequestBm as non-null, so a customer number is required; it
 * defaults to the logged-in customer's number. applicationIdentifier names the app that asks.
 */
data class VirtualPortfolioDeleteRequestBm (
    override val customerNumber : String = CBLoginCredentials.customerNumber.orEmpty(),
    val virtualPortfolioId: Long,
    val virtualPortfolioName: String,
    val applicationIdentifier: String? = null
) : BaseRequestBm
