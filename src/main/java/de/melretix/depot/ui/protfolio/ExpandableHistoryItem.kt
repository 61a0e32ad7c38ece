/*
 * Common type for list items that report which view type they use.
 */
package de.melretix.depot.ui.protfolio

interface ExpandableHistoryItem {
    val viewType: Int
}
