package de.melretix.module.accounts.model.business.response.financeplanner.tags

/**
 * A transaction tag of the user.
 */
data class PfmTransactionTagBm(
    val tagId: Long,
    val tagName: String?,
)
