/*
 * Sealed list items for the expanded performance history: a header and one row per
 * InvActPositionBm position, each carrying isRestricted, a mutable isVisible flag and a fixed
 * viewType (202 header, 203 row) taken from the shared constants.
 */
package de.melretix.depot.ui.protfolio

import de.melretix.module.accounts.model.business.response.InvActPositionBm

sealed class ExpandedPerformanceItem(open val isVisible: Boolean) : ExpandableHistoryItem {
    data class PerformanceItemHeader(
        override var isVisible: Boolean, val isRestricted: Boolean
    ) : ExpandedPerformanceItem(isVisible) {
        override val viewType: Int get() = HEADER_VIEW_TYPE
    }

    data class PerformanceItem(
        val itemModel: InvActPositionBm,
        override var isVisible: Boolean,
        val isRestricted: Boolean,
    ) : ExpandedPerformanceItem(isVisible) {
        private val itemType: Int = PERFORMANCE_ITEM_VIEW_TYPE
        override val viewType: Int get() = itemType
    }
}
