package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.constant.CBCurrency

data class CustomizedExchangesV2 (

    /**
     *  this code identifies the exchange
     */
    @SerializedName("1")
    var exchangeCode: String? = null,

    /**
     *  Full name of exchange
     */
    @SerializedName("2")
    var exchangeName: String? = null,

    /**
     * An internal id of the exchange.
     */
    @SerializedName("3")
    var consorsId: String? = null,

    /**
     * The price of the instrument.
     */
    @SerializedName("4")
    var price: Number? = null,

    /**
     * The latest ask (purchase price).
     */
    @SerializedName("5")
    var priceAsk: Number? = null,

    /**
     * The latest bid (sales rate).
     */
    @SerializedName("6")
    var priceBid: Number? = null,

    /**
     *  If the value "true" is returned, the underlying data is real-time-able.
     */
    @SerializedName("7")
    var isRealtime: Boolean? = null,

    /**
     * 	The currency the price of the exchange is denoted in.
     */
    @SerializedName("10")
    var isoCurrency: CBCurrency? = null,

    /**
     * The internal code of the exchange.
     */
    @SerializedName("15")
    var consorsExchangeCode: String? = null,

    /**
     * The performance in percent of the exchange.
     */
    @SerializedName("18")
    var performancePct: Number? = null,

    /**
     * 	The date time of the price.
     */
    @SerializedName("19")
    var datetimePrice: String? = null
)
