/*
 * Technical product record whose read-only fields match the literature product's; each is nullable
 * and must be passed.
 */
package de.melretix.module.products.model.business.response

import java.io.Serializable

/**
 * Java serialization of an instance also requires each FlexibleAttributeBm in the list to be
 * Serializable.
 */
data class OptionalTechnicalProductBm(
    val productDescription: String?,
    val productDisplayName: String?,
    val productDomain: String?,
    val productFamily: String?,
    val productLevel: String?,
    val productLine: String?,
    val productModLevelObjId: Long?,
    val flexAttributes: List<FlexibleAttributeBm>?
): Serializable
