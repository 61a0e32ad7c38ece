/*
 * Holds one exchange-rate reply that Gson fills from JSON keyed either by "1" to "5" or by the
 * property names. equals, hashCode and toString all read the same five fields, so a new field
 * belongs in all three if equal objects are to keep hashing alike.
 */
package de.melretix.tpp.service.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

import java.math.BigDecimal

class ExchangeRateResponse : CBBaseResponse() {

    /**
     * These are lateinit with no default. If neither key for currency arrives, reading currency
     * throws UninitializedPropertyAccessException, and so do equals, hashCode and toString. rate
     * behaves the same way.
     */
    @SerializedName(value = "1", alternate = ["currency"])
    lateinit var currency: String
        private set

    @SerializedName(value = "2", alternate = ["dateTime"])
    var dateTime: String? = null
        private set

    @SerializedName(value = "3", alternate = ["rate"])
    lateinit var rate: BigDecimal
        private set

    @SerializedName(value = "4", alternate = ["margin"])
    var margin: BigDecimal? = null
        private set

    @SerializedName(value = "5", alternate = ["parity"])
    var parity: BigDecimal? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExchangeRateResponse) return false

        if (currency != other.currency) return false
        if (dateTime != other.dateTime) return false
        // BigDecimal equality counts scale, so rates of 1.0 and 1.00 make two responses unequal;
        // hashCode follows the same rule.
        if (rate != other.rate) return false
        if (margin != other.margin) return false
        if (parity != other.parity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currency.hashCode()
        result = 31 * result + (dateTime?.hashCode() ?: 0)
        result = 31 * result + rate.hashCode()
        result = 31 * result + (margin?.hashCode() ?: 0)
        result = 31 * result + (parity?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExchangeRateResponse(currency=$currency, dateTime=$dateTime, rate=$rate, margin=$margin, parity=$parity)"
    }
}
