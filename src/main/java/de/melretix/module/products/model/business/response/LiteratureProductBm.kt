/*
 * Literature product record with read-only properties; each one, the attribute list included, is
 * nullable and must be passed.
 */
package de.melretix.module.products.model.business.response

data class LiteratureProductBm(
	val productDescription: String?,
	val productDisplayName: String?,
	val productDomain: String?,
	val productFamily: String?,
	val productLevel: String?,
	val productLine: String?,
	val productModLevelObjId: Long?,
	val flexAttributes: List<FlexibleAttributeBm>?
)
