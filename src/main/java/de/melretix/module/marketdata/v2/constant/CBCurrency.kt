package de.melretix.module.marketdata.v2.constant

/**
 * Currencies of market data, read from the server's ISO code. Percent stands for prices
 * quoted in percent.
 */
enum class CBCurrency(private val value: String) {

    EUR("EUR"),
    GBP("GBP"),
    CHF("CHF"),
    USD("USD"),
    CAD("CAD"),
    AUD("AUD"),
    Percent("%");

    /** The code shown next to an amount. */
    fun value(): String = value

    companion object {
        /** The currency whose code is [value], or null for an unknown code. */
        @JvmStatic
        fun fromValue(value: String): CBCurrency? = values().firstOrNull { it.value == value }
    }
}
