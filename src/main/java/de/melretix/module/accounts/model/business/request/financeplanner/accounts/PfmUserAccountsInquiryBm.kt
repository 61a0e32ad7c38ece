package de.melretix.module.accounts.model.business.request.financeplanner.accounts

import de.melretix.core.network.model.BaseRequestBm

/**
 * This class represents the request parameters for a
 * PfmUserAccountsInquiry. It holds customer number parameter
 *
 */
data class PfmUserAccountsInquiryBm(
    override val customerNumber: String,
) : BaseRequestBm
