package de.melretix.module.marketdata.v2.domain.models.snapshot.history

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Value Object Class to hold the history api response data
 *
 * @property historyDataItemModelList   of type [List]
 * @property previousLast   of type [Double]
 * @property marketOpeningDate   of type [Date]
 * @property marketClosingDate   of type [Date]
 */
class CBHistoryDataModel(
    var dataType: eDATA_TYPE?,
    var nameSecurityType: String?,
    var nameSecurityShort: String?,
    var historyDataItemModelList: MutableList<CBHistoryDataItemModel>,
    val previousLast: Double,
    val marketOpeningDate: Date?,
    val marketClosingDate: Date?
) {
    /**
     * Extrema are filled only in init, from the list as passed in, so entries added to
     * historyDataItemModelList later leave them unchanged. With an empty list they all stay null.
     */
    var minX: Date? = null
        private set
    var maxX: Date? = null
        private set
    /**
     * minY and maxY follow close prices only, so a high or low outside the closes is not reflected
     * here.
     */
    var minY: Float? = null
        private set
    var maxY: Float? = null
        private set
    var minVolume: Float? = null
        private set
    var maxVolume: Float? = null
        private set

    init {
        historyDataItemModelList.forEach { model ->
            updateXExtrema(xVal = model.datetimeLast)
            updateYExtrema(yVal = model.close)
            updateVolExtrema(volVal = model.totalVolume)
        }
        addDayMinMax(cbHLCVModels = historyDataItemModelList)
    }

    /**
     * Walks through the entries day by day and tracks the first and last entry of each day.
     * The tracked entries are reset whenever the next entry lies on a later day.
     *
     * @param cbHLCVModels   of type List<CBHistoryDataItemModel>
     */
    private fun addDayMinMax(cbHLCVModels: List<CBHistoryDataItemModel>) {
        var startEntryX: Date? = null
        var endEntryX: Date? = null
        val startDayCal = Calendar.getInstance()
        val endDayCal = Calendar.getInstance()
        val cbhldvModelsSize = cbHLCVModels.size
        for (i in 0 until cbhldvModelsSize) {
            startDayCal.clear()
            startDayCal.time = cbHLCVModels[i].datetimeLast
            startDayCal[Calendar.HOUR_OF_DAY] = 0
            startDayCal[Calendar.MINUTE] = 0
            startDayCal[Calendar.SECOND] = 0
            // The last entry has no successor, so endDayCal keeps the day set in the previous
            // iteration, which is the last entry's own day. With a single entry it still holds the
            // time from getInstance().
            if (i + 1 != cbhldvModelsSize) {
                endDayCal.clear()
                endDayCal.time = cbHLCVModels[i + 1].datetimeLast
                endDayCal[Calendar.HOUR_OF_DAY] = 0
                endDayCal[Calendar.MINUTE] = 0
                endDayCal[Calendar.SECOND] = 0
            }
            val entryX = cbHLCVModels[i].datetimeLast
            // startEntryX and endEntryX hold the earliest and latest times seen since the last
            // reset, whatever the list order.
            if (startEntryX == null || entryX.compareTo(startEntryX) < 0) {
                startEntryX = entryX
            }
            if (endEntryX == null || entryX.compareTo(endEntryX) > 0) {
                endEntryX = entryX
            }
            val days = daysBetween(startDate = startDayCal, endDate = endDayCal)
            // A gap of one day or more to the next entry closes the current day, so tracking
            // restarts with that entry. Example: 14:00 followed by 09:00 on the next day gives 1.
            if (days >= 1) {
                startEntryX = null
                endEntryX = null
            }
        }
    }

    /**
     * This Method updates the Max/Min volume values
     *
     * @param volVal   of type [Float]
     */
    private fun updateVolExtrema(volVal: Float?) {
        // The first call sets both minimum and maximum; after that a null value never replaces
        // either.
        if (minVolume != null) {
            if (volVal != null && volVal < minVolume!!) {
                minVolume = volVal
            }
        } else {
            minVolume = volVal
        }
        if (maxVolume != null) {
            if (volVal != null && volVal > maxVolume!!) {
                maxVolume = volVal
            }
        } else {
            maxVolume = volVal
        }
    }

    /**
     * This Method updates the Max/Min dates
     *
     * @param xVal   of type [Date]
     */
    private fun updateXExtrema(xVal: Date) {
        // An equal date replaces neither bound.
        if (minX == null || xVal < minX!!) {
            minX = xVal
        }
        if (maxX == null || xVal > maxX!!) {
            maxX = xVal
        }
    }

    /**
     * This Method updates the Max/Min Y values
     *
     * @param yVal   of type [Float]
     */
    private fun updateYExtrema(yVal: Float?) {
        // Same rule as updateVolExtrema: the first value sets both bounds, and null never
        // overwrites them.
        if (minY != null) {
            if (yVal != null && yVal < minY!!) {
                minY = yVal
            }
        } else {
            minY = yVal
        }
        if (maxY != null) {
            if (yVal != null && yVal > maxY!!) {
                maxY = yVal
            }
        } else {
            maxY = yVal
        }
    }

    /**
     * ToString method override
     *
     * @return String
     */
    override fun toString(): String {
        return "CBHistoryDataModel{" +
                "mDataType=" + dataType +
                ", mNameSecurityType=" + nameSecurityType +
                ", mNameSecurityShort=" + nameSecurityShort +
                ", historyDataItemModelList=" + historyDataItemModelList +
                ", previousLast=" + previousLast +
                ", marketOpeningDate=" + marketOpeningDate +
                ", marketClosingDate=" + marketClosingDate +
                ", minX=" + minX +
                ", maxX=" + maxX +
                ", minY=" + minY +
                ", maxY=" + maxY +
                ", minVolume=" + minVolume +
                ", maxVolume=" + maxVolume +
                '}'
    }

    /**
     * Enum class to specify the available data types of the history data.
     *
     * @property value   of type [Int]
     * @constructor Sets values
     */
    enum class eDATA_TYPE(value: Int) {
        PRIMEDATA(0),
        INDICATION_PRIMEDATA(1),
        BENCHMARK_DAX(2),
        BENCHMARK_MDAX(3),
        BENCHMARK_DOWJONES(4),
        MACD(5),
        BOLLINGER(6),
        SUB_BOLLINGER_LOW(7),
        SUB_BOLLINGER_MID(8),
        SUB_BOLLINGER_HIGH(9),
        VOLUME(98),
        SUB_CANDLE(99),
        UNKNOWN(100);

        /**
         * Only code in the same module can change value; it starts as the constructor number, e.g.
         * 98 for VOLUME.
         */
        var value: Int = value
            internal set
    }

    companion object {
        /**
         * This function returns days between start and enddate
         *
         * @param startDate   of type [Calendar]
         * @param endDate   of type [Calendar]
         * @return [Long]
         */
        fun daysBetween(startDate: Calendar, endDate: Calendar): Long {
            // abs makes argument order irrelevant, and toDays truncates: 47 hours apart gives 1,
            // 23 hours gives 0.
            return TimeUnit.MILLISECONDS.toDays(abs(endDate.timeInMillis - startDate.timeInMillis))
        }
    }
}
