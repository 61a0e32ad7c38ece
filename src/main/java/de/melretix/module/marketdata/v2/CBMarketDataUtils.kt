/*
 * Builds and converts market data identifiers, chooses the currency label to show, maps search
 * category types to and from their int values, posts market error events on the shared event bus
 * and parses market data server timestamps. The identifier helpers share one rule: null or empty
 * input gives null, otherwise a fixed prefix is added or underscores are removed.
 * getSecurityIdentifier picks a prefix helper by the market name.
 */
package de.melretix.module.marketdata.v2

import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.core.logging.CCLogger
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst.COMPONENT
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.domain.models.error.CBError
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.service.request.search.SearchRequestItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CBMarketDataUtils {

    @JvmStatic
    fun getConsorsId(isin: String?): String? {
        // Example: "123" gives "_123"; null or "" gives null.
        var id: String? = null
        if (isin != null && isin.isNotEmpty()) {
            id = "_$isin"
        }
        return id
    }

    @JvmStatic
    fun getIdOSI(isin: String?): String? {
        // Example: "123" gives "-123"; null or "" gives null.
        var id: String? = null
        if (isin != null && isin.isNotEmpty()) {
            id = "-$isin"
        }
        return id
    }

    @JvmStatic
    fun getIdNotation(isin: String?): String? {
        var id: String? = null
        // Removes every underscore, not only a leading one: "_12_3" gives "123".
        if (isin != null && isin.isNotEmpty()) {
            id = isin.replace("_", "")
        }
        return id
    }

    @JvmStatic
    fun getFilteredCurrency(type: SecurityType?, measureOfUnit: String?, currency: CBCurrency?): String {
        // Indices always get an empty string; for other types a null currency also gives "", and a
        // percent unit gives the value of CBCurrency.Percent.
        return if (type!= SecurityType.INDICES) {
            getFilteredCurrency(measureOfUnit, currency)?.value() ?: ""
        } else ""
    }

    @JvmStatic
    fun getFilteredCurrency(measureOfUnit: String?, currency: CBCurrency?): CBCurrency? {
        // The unit check ignores case, so "PERCENT" and "percent" both select Percent, overriding
        // any currency passed in.
        return if ("percent".equals(measureOfUnit, ignoreCase=true)) {
            CBCurrency.Percent
        } else {
            currency
        }
    }

    @JvmStatic
    fun getSearchCategoryType(searchCategoryType: SearchRequestItem.SearchCategoryType): Int {
        return searchCategoryType.value
    }

    @JvmStatic
    fun getSearchCategoryTypeJson(searchCategoryTypeJson: Int): SearchRequestItem.SearchCategoryType? {
        // Nullable result: callers must handle an int with no matching category.
        return SearchRequestItem.SearchCategoryType.getByValue(searchCategoryTypeJson)
    }

    @JvmStatic
    fun getSecurityIdentifier(market: String?, marketId: String?): String {
        val builder = StringBuilder("")
        if ((market != null) && (marketId != null)) {
            // A prefix is added only when the id lacks that character anywhere: ("ID_NOTATION",
            // "123") gives "_123", ("ID_NOTATION", "1_2") stays "1_2", ("ID_OSI", "123") gives
            // "-123", and any other market returns marketId unchanged.
            if (!marketId.contains("_") && ("ID_NOTATION" == market)) {
                builder.append(getConsorsId(marketId))
            } else if (!marketId.contains("-") && ("ID_OSI" == market)) {
                builder.append(getIdOSI(marketId))
            } else {
                builder.append(marketId)
            }
            return builder.toString()
        } else {
            // A null market or id is logged with a fresh exception for its stack trace and yields
            // an empty string.
            CCLogger.errorWithClass(null, CBMarketDataUtils::class.java.simpleName, "Ignoring getSecurityIdentifier()", Exception())
        }
        return ""
    }

    /**
     * Fetched lazily, on the first postMarketErrorEvent call.
     */
    private val sEventBus: CCEventBusWrapperImpl by lazy { CCEventBusWrapperImpl.getInstance() }

    @JvmStatic
    fun postMarketErrorEvent(eventSender: Any, dataType: COMPONENT, error: CBError) {
        val event: CCBaseEvent = CBMarketErrorEvent(dataType, error)
        // The sender is set before posting, so receivers see which object raised the error.
        event.sender = eventSender
        sEventBus.postEvent(event)
    }

    fun parseMdServerDate(mdServerDate: String?): Date? {
        var simpleDateformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.GERMAN)
        // The offset depends on whether the device's default zone is in daylight time at call
        // time, not at the parsed date: GMT+2 if so, otherwise GMT+1.
        if (TimeZone.getDefault().inDaylightTime(Date())) {
            simpleDateformat.timeZone = TimeZone.getTimeZone("GMT+2")
        } else {
            simpleDateformat.timeZone = TimeZone.getTimeZone("GMT+1")
        }
        try {
            // Null input returns null before parsing; a malformed string has its ParseException
            // printed and also returns null.
            return simpleDateformat.parse(mdServerDate ?: return null)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }
}
