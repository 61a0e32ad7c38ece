/*
 * Serializable holder for one attribute's fields; every property may be null.
 */
package de.melretix.module.products.model.business.response

import java.io.Serializable

/**
 * Only value is var, and data-class equals and hashCode include it, so reassigning value changes
 * both.
 */
data class FlexibleAttributeBm(
    val feature: String?,
    val name: String?,
    var value: String?,
    val type: String?,
    val format: String?,
    val rank: Int?,
    val mandatory: Boolean?,
    val templateName: String?
) : Serializable
