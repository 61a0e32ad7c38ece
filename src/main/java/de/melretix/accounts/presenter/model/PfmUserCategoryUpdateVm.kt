/*
 * Holds optional edits to a transaction's category, tags, comment and flag; unset fields stay null
 * or false.
 */
package de.melretix.accounts.presenter.model

data class PfmUserCategoryUpdateVm(
    val transactionId: Long? = null,
    val categoryId: Int? = null,
    val tags: Array<String>? = null,
    val comment: String? = null,
    val isFlagged: Boolean = false
)
