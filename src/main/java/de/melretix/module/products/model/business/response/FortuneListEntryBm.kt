/*
 * Pairs an id with its text; both default to null, so a no-argument construction works.
 */
package de.melretix.module.products.model.business.response

data class FortuneListEntryBm(
    val fortuneId: Long? = null,
    val fortune: String? = null
)
