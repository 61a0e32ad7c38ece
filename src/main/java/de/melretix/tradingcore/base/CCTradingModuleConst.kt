/*
 * Holds trading constants and lookups: display texts for order types, validities and order
 * statuses, paired code tables for validities, and per-side maps from order indicator strings to
 * integers. getValidityName and getValidityCode translate between validity identifiers and byte
 * codes by position in two parallel arrays. getOrderIndicators gathers the distinct integers that
 * match a list of orders, and buys at ETR get a fixed list instead.
 */
package de.melretix.tradingcore.base

import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.service.response.OrderModel

object CCTradingModuleConst {

    /***STRINGS**/
    @JvmField
    val orderTypes = arrayOf(
        "Market",
        "Limit",
        "Stop Buy",
        "Stop Loss",
        "Trailing Stop",
        "OCO (One Cancels Other)"
    )

    /**
     * This array is parallel to orderTypes, so entry i describes orderTypes[i]. Both arrays must
     * keep six entries in the same order.
     */
    val orderTypeDescriptions = arrayOf(
        "Wertpapiere zum nächsten Kurs kaufen oder verkaufen.",
        "Es wird bei Ordererteilung ein Mindest- bzw. Höchstkurs (das Limit) angegeben, zu dem verkauft bzw. gekauft wird.",
        "Wird der angegebene Kurs erreicht bzw. überschritten, kommt es zum nächsten handelbaren Kurs zu einer Ausführung.",
        "Wird der angegebene Kurs erreicht bzw. unterschritten, kommt es zum nächsten handelbaren Kurs zu einer Ausführung.",
        "",
        ""
    )

    object OrderAdditionalType

    object OrderValidityType {
        const val TYPE_DEFAULT_IDENTIFIER = "ORDER_VALIDITY_DEFAULT"
        const val TYPE_DEFAULT_REPRESENTATION = "Keine Eingabe"
        const val TYPE_GFD = "GFD"
        const val TYPE_GFD_REPRESENTATION = "Bis Ende des Tages"
        const val TYPE_GTU = "GTU"
        const val TYPE_GTU_REPRESENTATION = "Bis Ende des Monats"
        const val TYPE_GTC = "GTC"
        const val TYPE_GTC_REPRESENTATION = "So lange wie möglich"
        const val TYPE_GTD = "GTD"
        const val TYPE_GTD_REPRESENTATION = "Eigenes Datum"
    }

    object OrderLimitLengthConst

    @JvmField
    val orderStatusTexts = mapOf(
        OrderStatus.OPEN to "Offen",
        OrderStatus.EXECUTED to "Ausgeführt",
        OrderStatus.PARTIALLY_EXECUTED to "Teilweise ausgeführt",
        OrderStatus.CANCELLED to "Gelöscht",
        OrderStatus.CANCEL_FORCED to "Streichung erzwungen",
        OrderStatus.CANCEL_REQUESTED to "Streichung vorgemerkt",
        OrderStatus.CANCEL_TIMEOUT to "Gestrichen / Ablauf",
        OrderStatus.CANCEL_PENDING to "Ausstehend anhängig",
        OrderStatus.ERROR to "Fehler",
        OrderStatus.STOR_NO to "Abgelaufen",
        OrderStatus.INACTIVE to "Nicht Aktiv"
    )

    /**
     * Position matters here, because validityTypes[i] pairs with validityCodes[i] in
     * getValidityName and getValidityCode.
     */
    @JvmField
    val validityTypes = arrayOf(
        OrderValidityType.TYPE_DEFAULT_IDENTIFIER,
        OrderValidityType.TYPE_GFD,
        OrderValidityType.TYPE_GTU,
        OrderValidityType.TYPE_GTC,
        OrderValidityType.TYPE_GTD
    )

    @JvmField
    val validityDescriptions: Map<String, String> = ImmutableMap.of(
        OrderValidityType.TYPE_DEFAULT_IDENTIFIER,
        OrderValidityType.TYPE_DEFAULT_REPRESENTATION,
        OrderValidityType.TYPE_GFD,
        OrderValidityType.TYPE_GFD_REPRESENTATION,
        OrderValidityType.TYPE_GTU,
        OrderValidityType.TYPE_GTU_REPRESENTATION,
        OrderValidityType.TYPE_GTC,
        OrderValidityType.TYPE_GTC_REPRESENTATION,
        OrderValidityType.TYPE_GTD,
        OrderValidityType.TYPE_GTD_REPRESENTATION
    )

    /**
     * Read only together with validityTypes at the same index: 4 pairs with
     * TYPE_DEFAULT_IDENTIFIER, 0 with TYPE_GFD and 3 with TYPE_GTD.
     */
    private val validityCodes = byteArrayOf(
        4,
        0,
        1,
        2,
        3
    )

    private const val INDICATOR_LIMIT = "L"
    private const val INDICATOR_MARKET = "M"
    private const val INDICATOR_STOP_LOSS = "SM"
    private const val INDICATOR_STOP_GROUP = "TSL"
    private const val INDICATOR_TRAILING = "TSM"
    private const val INDICATOR_OCO_MARKET = "OSM"
    private const val INDICATOR_OCO_LIMIT = "OSL"

    /**
     * The buy and sell maps share their keys and differ only for INDICATOR_STOP_LOSS, which gives
     * 2 on buy and 3 on sell. Several keys share a value; TSL and TSM both give 4, and
     * collectIndicators adds it once. Guava's ImmutableMap keeps insertion order, and that order
     * decides the output order.
     */
    private val buyIndicators: Map<String, Int> = ImmutableMap.builder<String, Int>()
        .put(INDICATOR_LIMIT, 1)
        .put(INDICATOR_MARKET, 0)
        .put(INDICATOR_STOP_LOSS, 2)
        .put(INDICATOR_STOP_GROUP, 4)
        .put(INDICATOR_TRAILING, 4)
        .put(INDICATOR_OCO_MARKET, 5)
        .put(INDICATOR_OCO_LIMIT, 5)
        .build()

    private val sellIndicators: Map<String, Int> = ImmutableMap.builder<String, Int>()
        .put(INDICATOR_LIMIT, 1)
        .put(INDICATOR_MARKET, 0)
        .put(INDICATOR_STOP_LOSS, 3)
        .put(INDICATOR_STOP_GROUP, 4)
        .put(INDICATOR_TRAILING, 4)
        .put(INDICATOR_OCO_MARKET, 5)
        .put(INDICATOR_OCO_LIMIT, 5)
        .build()

    /***OTHER**/
    @JvmStatic
    fun getTrailingSuffix(
        trailingNotation: CBTrailingNotation,
        currency: String?
    ): String? {
        // R gives a percent suffix with a leading space, A returns the currency as passed
        // (possibly null), and every other notation gives an empty suffix.
        return when (trailingNotation) {
            CBTrailingNotation.R -> " %"
            CBTrailingNotation.A -> currency
            else -> ""
        }
    }

    @JvmStatic
    fun getValidityName(code: Byte): String {
        // This is a linear scan of the parallel arrays. For example, code 1 matches index 2 and
        // returns TYPE_GTU, while an unknown code returns an empty string.
        for (i in validityCodes.indices) {
            if (code == validityCodes[i]) {
                return validityTypes[i]
            }
        }
        return ""
    }

    /**Get OrderValidityType code by string representation*/
    fun getValidityCode(type: String): Byte {
        // The match ignores case, so "gtc" finds index 3 and returns 2. An unknown type returns -1
        // as the not-found marker.
        for (i in validityTypes.indices) {
            if (type.equals(validityTypes[i], ignoreCase = true)) {
                return validityCodes[i]
            }
        }
        return (-1).toByte()
    }

    private fun collectIndicators(
        orders: List<OrderModel>?,
        years: ArrayList<Int>,
        indicators: Map<String, Int>
    ) {
        // Null or empty orders leave years unchanged.
        if (orders == null || orders.isEmpty()) {
            return
        }

        // The outer loop runs over the map, not the orders, so the output follows the map's
        // insertion order. Sell orders with values "M" then "L" produce [1, 0], because L is the
        // first key. The contains check keeps each integer at most once, and the scan costs keys
        // times orders.
        for ((key, value) in indicators) {
            for (order in orders) {
                if (key == order.value() && !years.contains(value)) {
                    years.add(value)
                }
            }
        }
    }

    //get all indicator applicable for buy / sell action, add them to list in order
    @JvmStatic
    fun getOrderIndicators(
        buyOrSell: OrderType,
        tradingLocation: String?,
        orders: List<OrderModel>?
    ): List<Int> {
        val years = ArrayList<Int>()

        // Any type other than BUY uses the sell map.
        if (buyOrSell == OrderType.BUY) {
            // buy on ETR always gets the same fixed list
            if ("ETR".equals(tradingLocation, ignoreCase = true)) {
                // This list ignores orders, so it is returned even when orders is null or empty.
                years.add(0)
                years.add(1)
                years.add(2)
                years.add(4)
                years.add(5)
            } else {
                collectIndicators(
                    orders,
                    years,
                    buyIndicators
                )
            }
        } else {
            collectIndicators(
                orders,
                years,
                sellIndicators
            )
        }
        return years
    }

    enum class CBGuidedOrderIndicator(private val index: Int) {
        DEPOT(0),
        KONTO(1),
        MARKET_SELECTION(2),
        STUCK(3),
        ORDER_TYPE(4),
        DATE(5);
    }

    /**
     * Error code strings are grouped into fatal, warning and info lists, each held as an immutable
     * Guava list.
     */
    object ErrorCodes {
        @JvmField
        val fatalCodes: List<String> = ImmutableList.of(
            "EF3Y01",
            "EF3F79"
        )

        @JvmField
        val warningCodes: List<String> = ImmutableList.of(
            "EF3F72"
        )

        @JvmField
        val infoCodes: List<String> = ImmutableList.of(
            "EF3609",
            "95"
        )
    }
}
