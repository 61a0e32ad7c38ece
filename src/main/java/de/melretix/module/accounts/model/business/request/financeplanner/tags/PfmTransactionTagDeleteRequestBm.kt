/*
 * Pairs the customer number required by BaseRequestBm with an optional tag id, which defaults to
 * null.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.tags

import de.melretix.core.network.model.BaseRequestBm

data class PfmTransactionTagDeleteRequestBm(
    override val customerNumber: String?,
    val tagId: Long? = null
) : BaseRequestBm
