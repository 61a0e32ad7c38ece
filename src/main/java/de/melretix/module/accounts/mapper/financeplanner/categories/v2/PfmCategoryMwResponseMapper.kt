/*
 * Converts a business-layer category into the web-service category object, copying its fields one
 * to one. Its child tree is rebuilt by calling transform again on each child, so nesting depth is
 * kept. A null input fails at once with IllegalArgumentException from requireNotNull.
 */
package de.melretix.module.accounts.mapper.financeplanner.categories.v2

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmCategoryBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmCategory
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmCategoryType

class PfmCategoryMwResponseMapper : Transform<PfmCategoryBm, MWPfmCategory> {
    override fun transform(bm: PfmCategoryBm?): MWPfmCategory = requireNotNull(bm) {
        "PfmCategoryBm can't be null"
    }.let { pfmCategoryBm ->
        MWPfmCategory().apply {
            // The type passes through its string value, and a null type leaves categoryType null
            // without calling fromValue.
            this.categoryType = pfmCategoryBm.categoryType?.value()?.let { type ->
                MWPfmCategoryType.fromValue(type)
            }
            this.categoryId = pfmCategoryBm.categoryId
            this.categoryName = pfmCategoryBm.categoryName
            this.ordinal = pfmCategoryBm.ordinal
            this.parentCategoryId = pfmCategoryBm.parentCategoryId
            // Null children stay null, while an empty list maps to an empty list.
            this.childCategories = pfmCategoryBm.childCategories?.map { child -> transform(child) }
        }
    }
}
