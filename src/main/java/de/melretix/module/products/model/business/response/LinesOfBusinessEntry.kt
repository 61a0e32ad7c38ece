/*
 * Mutable id-and-name pair for one line of business, both nullable.
 */
package de.melretix.module.products.model.business.response

data class LinesOfBusinessEntry(
	var lineOfBusinessId: Long? = null,
	var lineOfBusiness: String? = null
)
