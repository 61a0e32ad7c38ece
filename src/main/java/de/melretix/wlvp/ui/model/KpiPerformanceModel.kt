/*
 * Holds one performance figure as display strings, keyed by type, with mutable selection.
 */
package de.melretix.wlvp.ui.model

data class KpiPerformanceModel(
    val id: KpiPerformanceType,
    val performanceName: String,
    val performanceValue: String,
    val valueIndicator: String,
    var isSelected: Boolean
)
