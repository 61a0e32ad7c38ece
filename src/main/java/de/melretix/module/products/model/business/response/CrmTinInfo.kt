package de.melretix.module.products.model.business.response

import java.io.Serializable

/**
 * Enhanced TIN (Tax identification number)
 * @property countryCode Country code
 * @property tin Tax identification number
 */
data class CrmTinInfo(
    var countryCode: String? = null,
    var tin: String? = null
) : Serializable
