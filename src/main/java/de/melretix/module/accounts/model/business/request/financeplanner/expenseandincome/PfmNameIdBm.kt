/*
 * Pairs a numeric id with an optional name, the form used for merchant filters.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome

data class PfmNameIdBm(
    val id: Long = 0,
    val name: String? = null
)
