package de.melretix.module.accounts.model.business.request.financeplanner.accounts

import de.melretix.core.network.model.BaseRequestBm

/**
 * This class represents the request parameters for deleting a
 * PFM account. It holds accountNumber(iban) and customer
 * number.
 */
data class PfmAccountDeleteRequestBm(
    override val customerNumber: String?,
    val iban: String?,
) : BaseRequestBm
