/*
 * Holds the customer number plus an optional tag id and tag name, each defaulting to null when
 * omitted.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.tags

import de.melretix.core.network.model.BaseRequestBm

data class PfmTransactionTagUpdateRequestBm(
    override val customerNumber: String?,
    val tagId: Long? = null,
    val tagName: String? = null
) : BaseRequestBm
