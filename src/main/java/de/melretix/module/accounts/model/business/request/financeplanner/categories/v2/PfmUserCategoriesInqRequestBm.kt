/*
 * Request for a customer's user categories, carrying only the customer number.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.categories.v2

import de.melretix.core.network.model.BaseRequestBm

data class PfmUserCategoriesInqRequestBm(
    override val customerNumber: String?
) : BaseRequestBm
