/*
 * Immutable holder for one commercial product's descriptive fields and lead source details, plus
 * nested lists of flexible attributes and of literature, technical and optional technical
 * products.
 */
package de.melretix.module.products.model.business.response

/**
 * Every property is nullable, including the lists, so callers must handle missing values.
 */
data class CommercialProductBm(
    val productDescription: String?,
    val productDisplayName: String?,
    val productDomain: String?,
    val productFamily: String?,
    val productLevel: String?,
    val productLine: String?,
    val productModLevelObjId: Long?,
    val leadSourceId: String?,
    val leadSourceDescription: String?,
    val leadSourceDisplayName: String?,
    val flexAttributes: List<FlexibleAttributeBm>?,
    val literatureProduct: List<LiteratureProductBm>?,
    val technicalProduct: List<TechnicalProductBm>?,
    val optionalTechnicalProduct: List<OptionalTechnicalProductBm>?,
    val leadSourceFlexibleAttributes: List<FlexibleAttributeBm>?
)
