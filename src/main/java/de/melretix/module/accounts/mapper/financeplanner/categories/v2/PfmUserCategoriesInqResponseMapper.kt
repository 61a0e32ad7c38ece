/*
 * Converts the web-service reply listing user categories into its business form. transform checks
 * the reply for null, then hands each top-level category to the private transformPfmCategory. That
 * helper copies the fields into a PfmCategoryBm and recurses into child categories, so the whole
 * tree is rebuilt in business types.
 */
package de.melretix.module.accounts.mapper.financeplanner.categories.v2

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmCategoryTypeBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmCategoryBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmUserCategoriesInqResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmCategory
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmUserCategoriesInqResponse

class PfmUserCategoriesInqResponseMapper :
    Transform<MWPfmUserCategoriesInqResponse, PfmUserCategoriesInqResponseBm> {

    /**
     * Unlike transform, this takes a non-null category, so the null check happens only once for
     * the whole reply.
     */
    private fun transformPfmCategory(category: MWPfmCategory): PfmCategoryBm =
        PfmCategoryBm(
            categoryType = category.categoryType?.value()?.let { stringValue ->
                PfmCategoryTypeBm.fromValue(v = stringValue)
            },
            categoryId = category.categoryId,
            categoryName = category.categoryName,
            ordinal = category.ordinal,
            parentCategoryId = category.parentCategoryId,
            childCategories = category.childCategories?.map { child -> transformPfmCategory(child) },
        )

    override fun transform(response: MWPfmUserCategoriesInqResponse?): PfmUserCategoriesInqResponseBm =
        requireNotNull(response) {
            "MWPfmUserCategoriesInqResponse can't be null"
        }.let { pfmUserCategoriesInqResponse ->
            PfmUserCategoriesInqResponseBm(
                category = pfmUserCategoriesInqResponse.category?.map {  category ->
                    transformPfmCategory(category)
                }
            )
        }
}
