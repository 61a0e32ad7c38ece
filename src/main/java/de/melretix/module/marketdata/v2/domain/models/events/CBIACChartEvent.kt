/*
 * Event that hands IAC chart history data to bus subscribers as a map from ID to history model.
 */
package de.melretix.module.marketdata.v2.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel

import java.util.HashMap

/**
 * Carries IAC chart history data, keyed by ID.
 */
class CBIACChartEvent(chartData: Map<String?, CBHistoryDataModel?>) : CCBaseEvent() {
    var chartData: Map<String?, CBHistoryDataModel?> = HashMap()

    init {
        this.chartData = chartData
    }

    /**
     * Returns null both when the key is absent and when the key maps to a null model.
     */
    fun getChartData(key: String): CBHistoryDataModel? {
        return chartData[key]
    }
}
