package de.melretix.module.products.model.business.response

import java.io.Serializable

/**
 * The data class contains information about sub-products
 *
 * @property isIncluded Flag if something is included in main product
 * @property isSelected Flag if a service is/should be commissioned as a single selection from a
 * sub product
 * @property settlementDay the settlement day
 */
data class SubProducts (
    val displayName: String,
    val description: String? = "",
    val isIncluded: Boolean = false,
    val isSelected: Boolean = false,
    val settlementDay: String? = null,
) : Serializable
