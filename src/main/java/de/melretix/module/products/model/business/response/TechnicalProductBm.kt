/*
 * Immutable record of optional technical product descriptors, a nullable numeric level object id,
 * and nullable flexible attributes.
 */
package de.melretix.module.products.model.business.response

data class TechnicalProductBm(
    val productDescription: String?,
    val productDisplayName: String?,
    val productDomain: String?,
    val productFamily: String?,
    val productLevel: String?,
    val productLine: String?,
    val productModLevelObjId: Long?,
    val flexAttributes: List<FlexibleAttributeBm>?
)
