/*
 * Keeps in memory the last time frame chosen for three views, one string key per view, and returns
 * a fixed default when nothing was saved. The map lives in the companion object and is created
 * only on the first read of `instance`, so every save and get depends on that read happening
 * first, because each of them uses `!!` on the map. All instances share the same map, and
 * clearCache empties it without dropping the singleton.
 */
package de.melretix.module.accounts.model.helper

import de.melretix.core.model.CBTimeFrameModel
import java.util.concurrent.ConcurrentHashMap

/**
 * As of now this is used to cache timeframe selected.
 */

class CBTimeFrameCache {
    // This is to cache the timeframe selected by user

    fun saveCashTurnOverTimeFrame(timeFrameModel: CBTimeFrameModel){

        // Saving again under the same key replaces the earlier model.
        timeFrameCacheMap!![CASH_TURNOVER_TIMEFRAME] = timeFrameModel    
    }
        
    fun getCashTurnOverTimeFrame():CBTimeFrameModel{

        // When nothing is saved, or after clearCache, this builds a new CBTimeFrameModel(2) on
        // each call and does not store it.
        return timeFrameCacheMap!![CASH_TURNOVER_TIMEFRAME]
            ?: CBTimeFrameModel(2)
    }
    
    fun saveFPlanChartTimeFrame(timeFrameModel: CBTimeFrameModel){
    
        timeFrameCacheMap!![FPLAN_CHART_TIMEFRAME] = timeFrameModel
    }
    
    fun getFPlanChartTimeFrame():CBTimeFrameModel{
        
        // Same pattern as the other getters, but the fallback is built with 6.
        return timeFrameCacheMap!![FPLAN_CHART_TIMEFRAME] ?: CBTimeFrameModel(6)
    }

    fun saveFplanCashTurnOverTimeFrame(timeFrameModel: CBTimeFrameModel) {

        timeFrameCacheMap!![FPLAN_CASH_TURNOVER_TIMEFRAME] = timeFrameModel
    }

    fun getFplanCashTurnOverTimeFrame(): CBTimeFrameModel {

        return timeFrameCacheMap!![FPLAN_CASH_TURNOVER_TIMEFRAME]
            ?: CBTimeFrameModel(2)
    }

    fun clearCache(){

        // The safe call makes this a no-op if `instance` was never read.
        timeFrameCacheMap?.clear()
    }
    
    companion object {

        private var sInstance: CBTimeFrameCache? = null
        var CASH_TURNOVER_TIMEFRAME = "CASH_TURNOVER_TIMEFRAME"
        var FPLAN_CHART_TIMEFRAME= "FPLAN_CHART_TIMEFRAME"
        private var timeFrameCacheMap:MutableMap<String,CBTimeFrameModel>? = null
        var FPLAN_CASH_TURNOVER_TIMEFRAME="FPLAN_CASH_TURNOVER_TIMEFRAME"


        /**
         * The synchronized getter keeps two threads from both seeing null, which would create two
         * instances and replace the shared map.
         */
        @get:Synchronized
        val instance: CBTimeFrameCache
            get() {
                if (sInstance == null) {
                    sInstance = CBTimeFrameCache()
                    // The map is created only together with the first instance, so clearCache
                    // never reallocates it.
                    timeFrameCacheMap = ConcurrentHashMap()
                }
                return sInstance as CBTimeFrameCache
            }
    }
}
