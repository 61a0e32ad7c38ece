package de.melretix.module.accounts.model.business.request.financeplanner.accounts

import de.melretix.core.network.model.BaseRequestBm

/**
 * This class represents the request parameters for activating
 * PFM. It holds customer number, the enabled flag and
 * accountNumbers(iban).
 */
data class PfmActivateRequestBm(
    override val customerNumber: String?,
    val pfmEnabled: Boolean? = false,
    val iban: List<String>? = null,
) : BaseRequestBm
