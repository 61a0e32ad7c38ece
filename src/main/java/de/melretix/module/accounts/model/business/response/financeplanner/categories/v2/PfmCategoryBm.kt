package de.melretix.module.accounts.model.business.response.financeplanner.categories.v2

import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmCategoryTypeBm

/**
 * Business model of a PFM category with its sub categories.
 */
data class PfmCategoryBm(
    val categoryType: PfmCategoryTypeBm? = null,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val ordinal: Int = 0,
    val parentCategoryId: Int? = null,
    val childCategories: List<PfmCategoryBm>? = null,
)
