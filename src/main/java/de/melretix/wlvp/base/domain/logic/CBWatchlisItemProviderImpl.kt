/*
 * Joins watch list items with the security data of a market data init response and keeps the
 * result for later queries. Callers set the init data first, then call enrichWatchListItems, which
 * groups items by formatted security code, drops failed ones, matches each remaining item to a
 * security by request id, attaches a freshly built CBMarketSecurity and runs the calculator. The
 * grouped items, built securities and calculator stay in fields, so getSecurities,
 * getMarketDataParams and applyToItems only work after enrichment has run. Without init data,
 * enrichment stops inside its try block and returns the items unchanged.
 */
package de.melretix.wlvp.base.domain.logic

import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListCalculator
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataSecurityResponseBm
import de.melretix.wlvp.base.utils.CBWatchlistUtils
import org.apache.commons.lang.StringUtils

/**
 * This class implements the watch list item provider functionality.
 */
class CBWatchlisItemProviderImpl : CBWatchlisItemProvider {

    // security calculator
    private var calculator: CBWatchListCalculator? = null

    // items mapped onto their unique ids
    private var itemsByKey: HashMap<String?, MutableList<CBWatchListItem>>? = null

    // containing security data
    private var securitiesByKey: HashMap<String?, CBMarketSecurity>? = null

    // holds init data from market data service
    private var initData: WatchlistInitDataResponseBm? = null

    /**
     * Matches a security against a corresponding watch list item (based on unique ids).
     *
     * @param security - to search item for.
     *
     * @param item  - item to match the security against.
     *
     * @return boolean - true if security matches the item. False otherwise.
     */
    private fun matchesItem(security: WatchlistInitDataSecurityResponseBm, item: CBWatchListItem): Boolean {

        // stockExchange
        var stockExchangeId = ""
        // The exchange is appended after a single space, so item code "12345" of type ID_NOTATION
        // on exchange "ETR" yields "_12345 ETR", which must equal the security's requestId
        // exactly.
        if (!item.stockExchangeId.isNullOrEmpty()) {
            stockExchangeId = " " + item.stockExchangeId
        }

        // security code
        var securityCode = item.securityCode
        // Only ID_NOTATION codes get the underscore prefix, and only when it is not already there,
        // so "_12345" stays "_12345" and a WKN stays as it is.
        if ("ID_NOTATION" == item.securityCodeType && securityCode != null &&
                securityCode.isNotEmpty() && securityCode[0] != '_') {
            securityCode = "_" + securityCode
        }

        return (securityCode + stockExchangeId) == security.requestId
    }


    /**
     * @see CBWatchlisItemProvider#getSecurities
     */
    override fun getSecurities(): MutableList<CBMarketSecurity> {
        // Copies the map values into a new list, so changes to the returned list do not touch
        // securitiesByKey; the order follows HashMap iteration, not item order, and the call
        // throws if enrichment never ran.
        val returnValue = ArrayList<CBMarketSecurity>()
        securitiesByKey!!.forEach { (_, value) -> returnValue.add(value) }
        return returnValue
    }

    /**
     * @see CBWatchlisItemProvider#applyToItems
     */
    override fun applyToItems(
        security: CBMarketSecurity,
        watchList: WatchlistBm
    ) {
        // The security's uniqueId is looked up among keys built by
        // CBWatchlistUtils.formatSecurityCode; an unknown key or missing map leaves every item
        // untouched.
        val key = security.uniqueId
        if (itemsByKey != null && itemsByKey!![key] != null) {
            // calculator is set together with itemsByKey in enrichWatchListItems, so it is
            // non-null whenever this map exists.
            itemsByKey!![key]!!.forEach { item -> calculator!!.calculate(watchList, item) }
        }
    }

    /**
     * @see CBWatchlisItemProvider#getMarketDataParams
     */
    override fun getMarketDataParams(): MutableList<CBMarketDataParams> {
        // Securities of any other code type, or without a code, give no entry; because enrichment
        // switches a security to ID_NOTATION whenever it has an idNotation, those securities are
        // included.
        val securityParams = ArrayList<CBMarketDataParams>()
        getSecurities().forEach { security ->
            if (security.securityCodeType != null &&
                    "ID_NOTATION" == security.securityCodeType && security.securityCode != null
            ) {
                val params = CBMarketDataParams()
                params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, security.securityCodeType!!)
                params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, security.securityCode!!)
                securityParams.add(params)
            }
        }
        return securityParams
    }

    /**
     * Tries to map a market security onto a corresponding watch list item.
     */
    fun enrichWatchListItems(
        watchList: WatchlistBm,
        watchListItems: MutableList<CBWatchListItem>
    ): List<CBWatchListItem> {
        // create the calculator & data fields
        calculator = CBWatchListCalculator()
        // Rebuilt on each enrichment; items sharing a key, such as the same security entered
        // twice, are kept together in one list.
        itemsByKey = HashMap<String?, MutableList<CBWatchListItem>>()
        watchListItems.forEach {
            val key = CBWatchlistUtils.formatSecurityCode(it.securityCodeType, it.securityCode,
                it.stockExchangeId)
            if (itemsByKey!![key] == null) {
                val values = ArrayList<CBWatchListItem>()
                values.add(it)
                itemsByKey!![key] = values
            } else {
                itemsByKey!![key]!!.add(it)
            }
        }
        // Reset before the try block, so a failing enrichment leaves an empty map and
        // getSecurities returns an empty list instead of stale data.
        securitiesByKey = HashMap<String?, CBMarketSecurity>()
        try {
            // get all information from MDP
            val securities = initData!!.securities

            // remove failed items
            val failedIds = initData!!.failedIds
            // Failed ids are looked up in the formatSecurityCode key space, and the matching items
            // are removed from the caller's own list, which is also what gets returned.
            if (failedIds != null) {
                failedIds.forEach {
                    val failedItems = itemsByKey!![it]
                    if (failedItems != null) {
                        failedItems.forEach {
                            watchListItems.remove(it)
                        }
                    }
                }
            }
            // get all items
            val items = watchListItems.toMutableList()

            // match key fields (even with multiple unique keys)
            securities.forEach {

                // find watch list items matching the datafeed data
                val matchingItems = arrayListOf<CBWatchListItem>()
                // Scans a working copy; a matched item is removed from it below, so each item is
                // taken by at most the first security whose requestId matches it.
                items.forEach { candidate ->
                    if (matchesItem(it, candidate)) {
                        matchingItems.add(candidate)
                    }
                }

                // loop the possible items
                for (item in matchingItems) {
                    items.remove(item)
                    // Type and exchange are filled only when missing, while currency, interest and
                    // risk are always overwritten by the feed data.
                    if (item.type == null) {
                        item.type = it.securityType
                    }
                    if (item.stockExchangeId == null) {
                        item.stockExchangeId = it.stockExchangeId
                    }
                    item.currency = it.currency
                    item.interest = it.interest
                    item.risk = it.risk

                    // create a mockup security
                    var securityCode = it.securityCode
                    var securityCodeType = it.securityCodeType
                    val stockExchangeId = it.stockExchangeId
                    val exchangeName = it.exchangeName ?: ""
                    val currency = it.currency
                    val wkn = it.wkn ?: ""
                    val isin = it.isin ?: ""
                    val dateTimePrice = it.dateTimePrice
                    val idUnitPrice = it.idUnitPrice
                    val idNotation = it.idNotation
                    val marketPrice = it.previousLast?.toDouble()
                    val price = it.price?.toDouble()
                    var offer = price
                    val performance = it.performance?.toDouble()
                    val percent = it.perfPercent?.toDouble()
                    val performanceCurrentYear = it.performancePctCy?.toDouble()
                    val performanceWeek = it.performancePctW1?.toDouble()
                    val performance4 = it.performancePctW4?.toDouble()
                    val performance52 = it.performancePctW52?.toDouble()
                    val performancePctY3 = it.performancePctY3?.toDouble()
                    // A missing conversion rate becomes 0.0, which skips the price conversion
                    // below.
                    val conversionRate = it.conversionRate?.toDouble() ?: 0.0
                    // A null realtime flag throws here, which ends the whole matching loop through
                    // the catch block; items handled before keep their data.
                    val realtime = it.realtime!!

                    // calculate offer
                    if (conversionRate != 0.0 && currency !== CBCurrency.EUR) {
                        // For a non-EUR security with price 110 and conversionRate 1.1 the EUR
                        // offer is 100; for EUR or a zero rate the offer stays equal to price,
                        // which may be null.
                        offer = it.price?.toDouble() ?: 0.0
                        if (offer != 0.0) {
                            offer /= conversionRate
                        }
                    }

                    // condition parameters
                    val mockSecurity: CBMarketSecurity
                    // A non-empty idNotation replaces the feed's code and type, so the built
                    // security always carries an ID_NOTATION code when one exists.
                    if (!StringUtils.isEmpty(idNotation)) {
                        securityCode = idNotation
                        securityCodeType = "ID_NOTATION"
                    }
                    // uniqueId takes the requestId, the same string matchesItem compared against,
                    // so later lookups by uniqueId use that format.
                    mockSecurity =
                            CBMarketSecurity(
                                    uniqueId = it.requestId,
                                    securityName = it.fullName ?: "",
                                    homeCode = wkn,
                                    unitPrice = idUnitPrice,
                                    prefDate = dateTimePrice,
                                    isRealTime = realtime,
                                    currency = currency,
                                    stockExchangeName = exchangeName,
                                    isin = isin,
                                    price = price,
                                    perfPercent = percent,
                                    previousLast = marketPrice,
                                    priceInEUR = offer,
                                    performance = performance,
                                    performancePctCy = performanceCurrentYear,
                                    performancePctW1 = performanceWeek,
                                    performancePctW4 = performance4,
                                    performancePctW52 = performance52,
                                    performancePctY3 = performancePctY3,
                                    stockExchangeCode = stockExchangeId,
                                    conversionRate = conversionRate,
                                    shortName = it.shortName ?: ""
                            )

                    mockSecurity.securityCode = securityCode
                    mockSecurity.securityCodeType = securityCodeType
                    mockSecurity.defaultIdnotation = idNotation
                    mockSecurity.risk = it.risk
                    mockSecurity.interest = it.interest

                    item.marketSecurity = mockSecurity
                    // calculator was created at the start of this method, so this check always
                    // passes here.
                    if (calculator != null) {
                        calculator!!.calculate(watchList, item)
                    }

                    // Several items matching one security each build their own instance under the
                    // same requestId; the last one built stays in the map.
                    securitiesByKey!![it.requestId] = mockSecurity
                }
            }
        } catch (e: Exception) {
        }
        // Returns the list that was passed in, minus failed items, with matched items now holding
        // a market security.
        return watchListItems
    }

    /**
     * Sets the init data from the market data service.
     */
    fun setInitData(initData: WatchlistInitDataResponseBm?) {
        // Must be called before enrichWatchListItems, which reads this value only when it runs.
        this.initData = initData
    }
}
