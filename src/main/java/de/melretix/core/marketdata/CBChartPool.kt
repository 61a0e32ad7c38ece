/*
 * Holds two fixed lookup tables for charts: benchmark indices keyed by localized display name, and
 * time frames keyed by localized label. Each time frame carries line and candlestick resolutions
 * plus offset, step and limit values. Both tables live in the companion and are filled from string
 * resources when it is first initialised. Callers list the names, then resolve one to its entry.
 */
package de.melretix.core.marketdata

import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.cbcoremodule.R

open class CBChartPool {
    /**
     * Only idNotation is readable from outside; the security name and WKN stay private to the
     * instance.
     */
    open class BenchmarkData(private val securityName: String, private val wkn: String, val idNotation: String)
    class ChartTimeFrameData(
        lineResolution: String,
        candleStickResolution: String,
        val offset: Int,
        val step: Int,
        val limit: Int
    ) {
        val lineResolution: String? = lineResolution
        /**
         * The check in isIntraday is case-sensitive. The 1 week entry ("15m", "2h") counts as
         * intraday, while entries built only from "1D", "1W" or "1M" do not, because uppercase
         * letters match neither "m" nor "h".
         */
        val candleStickResolution: String? = candleStickResolution

        // Minute or hour resolutions mark an intraday time frame
        val isIntraday: Boolean
            get() = candleStickResolution!!.contains("m") ||
                        candleStickResolution!!.contains("h") ||
                        lineResolution!!.contains("m") ||
                        lineResolution!!.contains("h")
    }

    /**
     * Property initialisers run top to bottom, so appContext, the labels and the resolution
     * strings must stay declared above the two maps that read them.
     */
    companion object {
        /**
         * Read once at class initialisation; if it is null, every label below becomes null.
         */
        private val appContext = ApplicationContextHolder.contextOrNull
        @JvmField
        val label1Year = appContext?.getString(R.string.iac_timeframe_1_year)
        @JvmField
        val labelIntraday = appContext?.getString(R.string.iac_timeframe_intraday)
        @JvmField
        val label3Days = appContext?.getString(R.string.iac_timeframe_3_tage)
        @JvmField
        val label1Week = appContext?.getString(R.string.iac_timeframe_1_week)
        @JvmField
        val label1Month = appContext?.getString(R.string.iac_timeframe_1_month)
        @JvmField
        val label3Month = appContext?.getString(R.string.iac_timeframe_3_month)
        @JvmField
        val label6Month = appContext?.getString(R.string.iac_timeframe_6_month)
        @JvmField
        val label9Month = appContext?.getString(R.string.iac_timeframe_9_month)
        @JvmField
        val label3Year = appContext?.getString(R.string.iac_timeframe_3_year)
        @JvmField
        val label5Year = appContext?.getString(R.string.iac_timeframe_5_year)
        @JvmField
        val label10Year = appContext?.getString(R.string.iac_timeframe_10_year)
        private val oneMinute = "1m"
        private val fiveMinute = "5m"
        private val fifteenMinute = "15m"
        private val twoHour = "2h"
        private val fourHour = "4h"
        private val oneDay = "1D"
        private val oneWeek = "1W"
        private val oneMonth = "1M"

        // Display name -> (security name, WKN, notation id)
        private val benchmarks = object : LinkedHashMap<String, BenchmarkData>() {
            init {
                // Unlike the labels, this table dereferences the context with !!, so it needs a
                // non-null context when the companion is initialised.
                appContext!!.let {
                    this[it.getString(R.string.iac_analyse_dax)] = BenchmarkData("DAX", "846900", "20735")
                    this[it.getString(R.string.iac_analyse_mdax)] = BenchmarkData("MDAX", "846741", "323547")
                    this[it.getString(R.string.iac_analyse_techdax)] = BenchmarkData("TECDAX", "720327", "6623216")
                    this[it.getString(R.string.iac_analyse_eurostox)] = BenchmarkData("EuroStoxx50", "965814", "193736")
                    this[it.getString(R.string.iac_analyse_dow_jones)] = BenchmarkData("Dow Jones", "969420", "324977")
                    this[it.getString(R.string.iac_analyse_nasdaq)] = BenchmarkData("NASDAQ 100", "A0AE1X", "325104")
                    this[it.getString(R.string.iac_analyse_msci_world)] = BenchmarkData("MSCI WORLD INDEX", "", "3194141")
                }
            }
        }

        /**
         * Keys are nullable because the labels are. Entries run from the shortest time frame to
         * the longest.
         */
        private val timeFrames = object : LinkedHashMap<String?, ChartTimeFrameData>() {
            init {
                this[labelIntraday] = ChartTimeFrameData(fiveMinute, fifteenMinute, 0, 1, 3)
                this[label3Days] = ChartTimeFrameData(fiveMinute, twoHour, 2, 2, 12)
                this[label1Week] = ChartTimeFrameData(fifteenMinute, twoHour, 5, 3, 12)
                this[label1Month] = ChartTimeFrameData(oneDay, oneDay, 22, 20, 20)
                this[label3Month] = ChartTimeFrameData(oneDay, oneDay, 65, 20, 20)
                this[label6Month] = ChartTimeFrameData(oneDay, oneWeek, 130, 20, 200)
                this[label9Month] = ChartTimeFrameData(oneDay, oneWeek, 190, 20, 200)
                this[label1Year] = ChartTimeFrameData(oneDay, oneWeek, 255, 20, 200)
                this[label3Year] = ChartTimeFrameData(oneWeek, oneMonth, 765, 200, 500)
                this[label5Year] = ChartTimeFrameData(oneWeek, oneMonth, 1275, 200, 500)
                this[label10Year] = ChartTimeFrameData(oneMonth, oneMonth, 2550, 500, 500)
            }
        }

        @JvmStatic
        fun getBenchmarkNames(): Array<String> {
            // Returns a new array in insertion order, with the DAX label first and the MSCI World
            // label last.
            return benchmarks.keys.toTypedArray()
        }

        @JvmStatic
        fun getBenchmark(name: String): BenchmarkData? {
            // Exact, case-sensitive key match; null for any unknown name.
            return benchmarks[name]
        }

        @JvmStatic
        fun getTimeFrame(name: String): ChartTimeFrameData? {
            return timeFrames[name]
        }

        @JvmStatic
        fun getTimeFrameNames(): Array<String?> {
            return timeFrames.keys.toTypedArray<String?>()
        }

        @JvmStatic
        fun getTimeFrameNamesExcept(vararg filters: String?): Array<String?> {
            // Works on a copy so the shared table keeps all its entries, and remove ignores
            // filters that match no entry or repeat one. Example: excluding the intraday and 3
            // days labels leaves nine names, starting with the 1 week label.
            val copy = LinkedHashMap<String?, ChartTimeFrameData?>(timeFrames)
            for (name in filters) {
                copy.remove(name)
            }
            return copy.keys.toTypedArray<String?>()
        }
    }
}
