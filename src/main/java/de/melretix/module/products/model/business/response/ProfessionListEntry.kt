package de.melretix.module.products.model.business.response

/**
 * The data class contains information about profession
 *
 * @property professionId ID of the profession
 * @property profession the name (text) of the profession
 * @property linesOfBusiness the lines of business assigned to the profession
 */
data class ProfessionListEntry (
    var professionId: Long? = null,
    var profession: String? = null,
    var linesOfBusiness: List<LinesOfBusinessEntry>? = null
)
