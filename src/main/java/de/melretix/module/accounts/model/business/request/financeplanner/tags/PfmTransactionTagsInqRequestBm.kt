/*
 * Carries only the customer number that BaseRequestBm requires, with no further fields.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.tags

import de.melretix.core.network.model.BaseRequestBm

data class PfmTransactionTagsInqRequestBm(
    override val customerNumber: String?,
) : BaseRequestBm
