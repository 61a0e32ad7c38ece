/*
 * Tab items for the history and performance sections, both with view type 201. History starts
 * collapsed and performance starts expanded, and copyWith returns a new instance with only the
 * expanded flag changed.
 */
package de.melretix.depot.ui.protfolio

sealed class ExpandableTabItem private constructor(
    open val isExpanded: Boolean
) : ExpandableHistoryItem {

    override val viewType = 201

    data class ExpandableHistory(
        override val isExpanded: Boolean = false
    ) : ExpandableTabItem(isExpanded) {
        fun copyWith(expanded: Boolean) = ExpandableHistory(
            isExpanded = expanded
        )
    }

    data class ExpandablePerformance(
        override val isExpanded: Boolean = true
    ) : ExpandableTabItem(isExpanded) {
        fun copyWith(expanded: Boolean) = ExpandablePerformance(
            isExpanded = expanded
        )
    }
}
