/*
 * Holds a parcelable watchlist summary: its id, its name, euro totals and percentage changes for
 * overall and intraday values, an item count and an isCalculated flag, all mutable vars.
 */
package de.melretix.wlvp.base.domain.models.watchlist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WatchlistBm(
    var watchListId: Long? = null,
    var watchListName: String? = null,
    var totalWorthInEur: Double = 0.0,
    var netChangeInEur: Double = 0.0,
    var totalPerChange: Double = 0.0,
    var totalBuyValueInEur: Double = 0.0,
    var intradayNetChangeInEur: Double = 0.0,
    var totalIntradayPerChange: Double = 0.0,
    var totalIntradayBuyValueInEur: Double = 0.0,
    var numOfActualWatchListItem: Int? = null,
    var isCalculated: Boolean = false
) : Parcelable {

    /**
     * Zeroes only the seven Double totals; the id, name, item count and isCalculated keep their
     * current values.
     */
    fun reset() {
        totalWorthInEur = 0.0
        netChangeInEur = 0.0
        totalPerChange = 0.0
        totalBuyValueInEur = 0.0
        intradayNetChangeInEur = 0.0
        totalIntradayPerChange = 0.0
        totalIntradayBuyValueInEur = 0.0
    }
}
