package de.melretix.module.accounts.model.business.response.financeplanner.categories.v2

import de.melretix.core.network.CBBaseResponse

/**
 * Business model for the PFM user categories inquiry response
 *
 * @param category the main categories of the user
 */
data class PfmUserCategoriesInqResponseBm(
    val category: List<PfmCategoryBm>? = null,
) : CBBaseResponse()
