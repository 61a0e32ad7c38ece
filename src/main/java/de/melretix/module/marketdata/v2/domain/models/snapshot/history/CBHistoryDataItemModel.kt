package de.melretix.module.marketdata.v2.domain.models.snapshot.history

import java.util.Date

/**
 * Value Object Class to hold the CBHistory item data
 *
 * @property datetimeLast   of type [Date]
 * @property open   of type [Float]
 * @property high of type [Float]
 * @property isoCurrency of type [String]
 * @property close of type [Float]
 * @property low of type [Float]
 * @property totalVolume of type [Float]
 */
class CBHistoryDataItemModel(
        val datetimeLast: Date,
        val open: Float,
        val high: Float,
        val isoCurrency: String,
        val close: Float,
        val low: Float,
        val totalVolume: Float
) {

    /**
     * ToString method override
     *
     * @return String
     */
    override fun toString(): String {
        // Only isoCurrency is wrapped in single quotes, so an empty or blank currency code still
        // shows up in log output; the date and numbers use their default string forms.
        return "CBHistoryDataItemModel{" +
                "datetimeLast=" + datetimeLast +
                ", open=" + open +
                ", high=" + high +
                ", isoCurrency='" + isoCurrency + '\'' +
                ", close=" + close +
                ", low=" + low +
                ", totalVolume=" + totalVolume +
                '}'
    }
}
