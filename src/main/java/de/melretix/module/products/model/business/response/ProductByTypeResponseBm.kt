/*
 * Carries an original-product flag, optional products, and an optional message and message ID.
 */
package de.melretix.module.products.model.business.response

data class ProductByTypeResponseBm(
    val isOriginalProduct: Boolean,
    val message: String?,
    val messageId: String?,
    val products: List<CommercialProductBm>?
)
