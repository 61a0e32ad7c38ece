package de.melretix.wlvp.ui.view

import de.melretix.wlvp.ui.model.KpiPerformanceModel

/**
 * PerformanceListAdapter calls this when a row is tapped and passes that row's model.
 */
interface OnPerformanceSelectedListener {

    /**
     * Notify the listening component, that a new [performance] was selected.
     */
    fun onPerformanceSelected(performance: KpiPerformanceModel)
}
