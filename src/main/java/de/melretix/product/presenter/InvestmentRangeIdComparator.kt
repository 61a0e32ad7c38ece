package de.melretix.product.presenter

import de.melretix.module.products.model.business.response.UdpListItem

/**
 * Compares [UdpListItem]s based on their `id` field.
 * The comparison assumes the IDs are numeric and compares them as integers.
 *
 */
class InvestmentRangeIdComparator : Comparator<UdpListItem> {
    override fun compare(o1: UdpListItem, o2: UdpListItem): Int {
        // Numeric order puts "9" before "10". Null ids sort first, and a non-numeric id throws.
        return compareValues(o1.id?.toInt(), o2.id?.toInt())
    }
}
