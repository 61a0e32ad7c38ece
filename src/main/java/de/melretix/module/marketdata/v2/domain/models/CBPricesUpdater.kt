/*
 * Turns a stock-exchange price JSON update into CBMarketSecurity fields for a list of securities.
 * getUpdatedSecurity maps the JSON with StockExchangePriceMapper, and setSecurityData copies the
 * present values onto the given or a new security. Both constructors store the listener and put
 * each security into the inherited mCache by securityCode. Only the second constructor also sets
 * the throttling flag.
 */
package de.melretix.module.marketdata.v2.domain.models

import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.module.marketdata.v2.mapper.response.StockExchangePriceMapper
import de.melretix.module.marketdata.v2.service.response.mov.StockExchangePrice

class CBPricesUpdater : CBBasePriceUpdater {

    private val mapper: StockExchangePriceMapper = StockExchangePriceMapper()

    /**
     * Each security is keyed in mCache by its securityCode, which must be non-null or !! throws.
     */
    constructor(listener: IUpdateListener, securities: List<CBMarketSecurity>) {
        mListener = listener
        for (security in securities) {
            mCache.put(security.securityCode!!, security)
        }
    }

    /**
     * Copies only non-null fields, so values missing from an update keep their earlier values.
     * Unlike the single-price updater, it does not set the exchange rate, the opening, high, low
     * and previous prices, the price count, the yearly range or the volume.
     */
    private fun setSecurityData(security: CBMarketSecurity, price: StockExchangePrice) {
        price.price?.let {
            security.price = it.toDouble()
        }
        price.priceInEur?.let {
            security.priceInEUR = it.toDouble()
        }

        price.performance?.let {
            security.performance = it.toDouble()
        }
        price.performancePercent?.let {
            security.perfPercent = it.toDouble()
        }
        price.priceAsk?.let {
            security.askPrice = it.toDouble()
        }
        price.priceBid?.let {
            security.bidPrice = it.toDouble()
        }
        price.isRealtime?.let {
            security.isRealTime = it
        }
        price.datetimePrice?.let {
            security.prefDate = it
        }

        price.idUnitPrice?.let {
            security.unitPrice = it
        }
        price.isoCurrency?.let {
            security.currency = it
        }
        // A null or empty idNotation or consorsId leaves the stored identifier unchanged.
        price.idNotation.let {
            if (!it.isNullOrEmpty()) {
                security.defaultIdnotation = price.idNotation;
            }
        }
        price.consorsId.let {
            if (!it.isNullOrEmpty()) {
                security.consorsId = price.consorsId
            }
        }
        price.exchange?.let {
            security.stockExchangeName = it
        }
        price.codeExchange?.let {
            security.stockExchangeCode = it
        }
    }

    /**
     * Returns the passed security updated in place, or a newly created one when null is passed.
     */
    override fun getUpdatedSecurity(jsonData: JSON, security: CBMarketSecurity?): CBMarketSecurity {
        val secLocal = security ?: CBMarketSecurity()

        setSecurityData(secLocal, mapper.transform(jsonData))
        return secLocal
    }

    /**
     * Same as the first constructor, with mDisableThrottling taken from the flag.
     */
    constructor(listener: IUpdateListener, securities: List<CBMarketSecurity>, disableThrottling: Boolean) {
        mListener = listener
        mDisableThrottling = disableThrottling
        for (security in securities) {
            mCache.put(security.securityCode!!, security)
        }
    }
}
