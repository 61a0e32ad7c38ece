/*
 * History rows for a portfolio position: a header, entry rows and a total row, each with its own
 * view type and a mutable isVisible flag. Entry and total rows carry the same model, currency and
 * optional unit note.
 */
package de.melretix.depot.ui.protfolio

internal sealed class ExpandedHistoryItem private constructor(
    open val isVisible: Boolean
) : ExpandableHistoryItem {

    data class HistoryItem(
        val itemModel: CBPortfolioPositionHistoryUiModel,
        val currency: String,
        val unitNote: String?,
        override var isVisible: Boolean,
    ) : ExpandedHistoryItem(isVisible) {
        override val viewType = 205
    }

    data class HistoryItemHeader(
        override var isVisible: Boolean,
    ) : ExpandedHistoryItem(isVisible) {
        override val viewType = 204

    }

    data class HistoryItemTotal(
        val itemModel: CBPortfolioPositionHistoryUiModel,
        val currency: String,
        val unitNote: String?,
        override var isVisible: Boolean,
    ) : ExpandedHistoryItem(isVisible) {
        override val viewType = 206

    }
}
