package de.melretix.module.products.model.business.response

import java.io.Serializable

/**
 * Nationality information
 * @property nationalityCountryId Nationality country ID
 * @property rank Nationality information rank
 * @property identInfo Nationality identification info
 * @property ruleId Nationality information rule ID
 * @property validFrom Nationality information validity from
 * @property validTill Nationality information validity till
 */
data class CrmNationalityInfo(
    var nationalityCountryId: String? = null,
    var rank: String? = null,
    var identInfo: String? = null,
    var ruleId: String? = null,
    var validFrom: String? = null,
    var validTill: String? = null
) : Serializable
