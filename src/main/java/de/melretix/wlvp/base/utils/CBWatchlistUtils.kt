package de.melretix.wlvp.base.utils

import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.core.formatter.FormatterUtils
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.wlvp.base.domain.models.CBWatchlistFile
import de.melretix.wlvp.base.domain.models.events.CBWatchListEvent
import org.apache.commons.lang.StringUtils

/**
 * This is a utils class containing all the helper functions
 */
object CBWatchlistUtils {

    /**
     * Fetched once when this object is initialised, then shared by every postWatchlistEvent call.
     */
    private val eventBus = CCEventBusWrapperImpl.getInstance()

    /**
     * maps a watchlist items to market data parameters depending on the data which are available
     * @param watchListItems: List of [CBWatchlistFile]
     * @return List<[CBMarketDataParams]>
     */
    fun toMarketDataParams(watchListItems: List<CBWatchlistFile>): List<CBMarketDataParams> {
        // Builds one entry per input item, in input order.
        val marketDataList: ArrayList<CBMarketDataParams> = ArrayList()
        for (item in watchListItems) {
            val marketDataParams = CBMarketDataParams()
            marketDataParams.put(CBMarketDataParams.PARAMETER.QUANTITY, item.quantity)
            // Precedence is ID notation, then WKN, then ISIN. StringUtils.isEmpty treats null and
            // "" alike, so a blank code falls through to the next one.
            if (!StringUtils.isEmpty(item.idNotation)) {
                marketDataParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, item.idNotation!!)
                marketDataParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
            } else if (!StringUtils.isEmpty(item.wkn)) {
                marketDataParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, item.wkn!!)
                marketDataParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "WKN")
            } else if (!StringUtils.isEmpty(item.isin)) {
                marketDataParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, item.isin!!)
                marketDataParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ISIN")
            }
            // Added even when no code was found, in which case it carries only QUANTITY. This
            // keeps the output size equal to the input size.
            marketDataList.add(marketDataParams)
        }
        return marketDataList
    }

    /**
     * This function formats the security code according to its type
     * @param securityCode String
     * @param securityCodeType String
     * @param exchangeNotation String
     * @return String
     */
    fun formatSecurityCode(
        securityCodeType: String?,
        securityCode: String?,
        exchangeNotation: String?
    ): String? {
        var symbolFormatted: String? = ""
        val stringBuilder = StringBuilder(symbolFormatted)
        // Returns "" only when both are null. If only securityCode is null, the !! below throws
        // NullPointerException.
        if (securityCodeType == null && securityCode == null) {
            return symbolFormatted
        }
        // Both ID_NOTATION branches return early, so they never get the exchange suffix.
        if (securityCode!!.contains("_") && "ID_NOTATION" == securityCodeType) {
            // case ID_Notation and symbol has _ is a security like: US0846707026_DUS
            return securityCode
        }
        if (!securityCode.contains("_") && "ID_NOTATION" == securityCodeType) {
            // case ID_Notation and symbol has no _ is converted to the Consors id
            return CBMarketDataUtils.getConsorsId(securityCode)
        }
        // an ID_OSI without "-" is not formatted yet
        symbolFormatted = if (!securityCode.contains("-") && "ID_OSI" == securityCodeType) {
            CBMarketDataUtils.getIdOSI(securityCode)
        } else {
            securityCode
        }
        // Appends the exchange after one space, e.g. code "X1" with exchange "ABC" gives "X1 ABC".
        // A null or empty exchange adds nothing.
        symbolFormatted = stringBuilder.append(symbolFormatted).append(
            if (StringUtils.isEmpty(exchangeNotation)) "" else " $exchangeNotation"
        ).toString()
        return symbolFormatted
    }

    /**
     * check if the security type is an equity type
     * @param securityType: SecurityType
     * @returns true if it's an equity type
     */
    fun isEquityType(securityType: SecurityType?): Boolean {
        // Works by exclusion: any type not listed here, including null, counts as equity.
        return securityType != SecurityType.CURRENCIES && securityType != SecurityType.FUTURES &&
            securityType != SecurityType.INDICES && securityType != SecurityType.COMMODITIES
    }

    /**
     * Posts a watchlist event on the shared bus, with the caller as sender.
     */
    fun postWatchlistEvent(source: Any?) {
        val event: CCBaseEvent = CBWatchListEvent(2)
        event.sender = source
        eventBus.postEvent(event)
    }

    /**
     * Round the given value with 5 Decimal places
     */
    fun roundToDecimals(value: Float): Double {
        return FormatterUtils.roundToDecimals(value, 5)
    }
}
