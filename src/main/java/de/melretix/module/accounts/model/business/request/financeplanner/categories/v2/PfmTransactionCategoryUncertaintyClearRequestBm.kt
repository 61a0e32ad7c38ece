/*
 * Request naming one transaction, whose id defaults to 0, to have its category uncertainty
 * cleared.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.categories.v2

import de.melretix.core.network.model.BaseRequestBm

data class PfmTransactionCategoryUncertaintyClearRequestBm(
    override val customerNumber: String?,
    val transactionId: Long = 0
) : BaseRequestBm
