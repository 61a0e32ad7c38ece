package de.melretix.module.accounts.model.business.request.financeplanner.accounts

import de.melretix.core.network.model.BaseRequestBm

/**
 * This class represents the request parameters for deleting a
 * PFM user. It holds customer number.
 */
data class PfmUserDeleteRequestBm(
    override val customerNumber: String?,
) : BaseRequestBm
