/*
 * Bundles the customer number with optional transaction id, category id, tags and comment, each
 * null unless supplied.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.transaction

import de.melretix.core.network.model.BaseRequestBm

data class PfmUserCategoryUpdateRequestBm(
    override val customerNumber: String?,
    val transactionId: Long? = null,
    val categoryId: Int? = null,
    val tags: Array<String>? = null,
    val comment: String? = null,
    val isFlagged: Boolean = false
) : BaseRequestBm
