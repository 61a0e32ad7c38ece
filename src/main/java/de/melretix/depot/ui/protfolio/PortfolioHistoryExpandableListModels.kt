package de.melretix.depot.ui.protfolio

// View types of the performance history list items
const val HEADER_VIEW_TYPE = 202
/**
 * The two values differ so the list can tell header rows from position rows.
 */
const val PERFORMANCE_ITEM_VIEW_TYPE = 203
