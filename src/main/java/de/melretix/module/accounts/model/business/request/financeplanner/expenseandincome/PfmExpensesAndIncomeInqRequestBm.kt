/*
 * Filter set for an expenses and income inquiry, where every filter except the two month and year
 * bounds may be null.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome

import de.melretix.core.network.model.BaseRequestBm

/**
 * Month and year pairs and the optional date strings are kept exactly as given and are not checked
 * against each other here.
 */
data class PfmExpensesAndIncomeInqRequestBm(
    override val customerNumber: String?,
    val fromMonth: Int,
    val fromYear: Int,
    val toMonth: Int,
    val toYear: Int,
    val fromDate: String?,
    val toDate: String?,
    val accountIds: List<Long>?,
    val categoryIds: List<Int>?,
    val categoryTypes: List<PfmCategoryTypeBm>?,
    val merchants: List<PfmNameIdBm>?,
    val allowNonMappedMerchants: Boolean?,
    val tags: List<String>?,
    val requestType: PfmExpensesAndIncomeInqRequestTypeBm?
) : BaseRequestBm
