/*
 * Wraps the fortune-list entries in one non-null list, which may be empty.
 */
package de.melretix.module.products.model.business.response

data class FortuneListInqResponseBm(
    val fortuneList: List<FortuneListEntryBm>
)
