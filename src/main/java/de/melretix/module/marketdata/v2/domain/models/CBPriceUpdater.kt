/*
 * Turns a single price JSON update into CBMarketSecurity fields. getUpdatedSecurity maps the JSON
 * to one Price with PriceResponseMapper, then setSecurityData copies every present value onto the
 * given security, or onto a new one. The constructors set the inherited listener and throttling
 * flag. They then hold either one security in mSecurity or several in mCache, keyed by
 * securityCode.
 */
package de.melretix.module.marketdata.v2.domain.models

import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.module.marketdata.v2.mapper.response.PriceResponseMapper
import de.melretix.module.marketdata.v2.service.response.mov.Price

class CBPriceUpdater : CBBasePriceUpdater {

    private val mapper: PriceResponseMapper = PriceResponseMapper()

    /**
     * Single-security form. A null security leaves mSecurity as the base class set it.
     */
    constructor(listener: IUpdateListener, security: CBMarketSecurity?) {
        mListener = listener
        if (security != null) {
            mSecurity = security
        }
    }

    /**
     * Copies each non-null field of the price onto the security, so fields missing from an update
     * keep their earlier values.
     */
    private fun setSecurityData(security: CBMarketSecurity, price: Price) {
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
        price.exchangeRate?.let {
            security.conversionRate = it.toDouble()
        }
        price.idUnitPrice?.let {
            security.unitPrice = it
        }
        price.isoCurrency?.let {
            security.currency = it
        }
        // idNotation and consorsId use a plain let with an emptiness check instead of ?.let. Null
        // or empty values therefore leave the stored identifier untouched.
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
        price.first?.let {
            security.openingPrice = it.toDouble()
        }
        price.high?.let {
            security.highestPrice = it.toDouble()
        }
        price.low?.let {
            security.lowestPrice = it.toDouble()
        }
        price.previousLast?.let {
            security.previousLast = it.toDouble()
        }
        price.numberPrices?.let {
            security.priceFixing = it.toInt()
        }
        price.priceY1High?.let {
            security.weekHigh = it.toDouble()
        }
        price.priceY1Low?.let {
            security.weekLow = it.toDouble()
        }
        price.totalVolume?.let { security.salesInUnits = it.toDouble() }

    }

    /**
     * Updates the passed security in place and returns that same instance. When the passed
     * security is null, a new CBMarketSecurity is filled and returned.
     */
    override fun getUpdatedSecurity(jsonData: JSON, security: CBMarketSecurity?): CBMarketSecurity {
        val secLocal = security ?: CBMarketSecurity()
        setSecurityData(secLocal, mapper.transform(jsonData))
        return secLocal
    }

    /**
     * Multi-security form. Each security is put into the inherited mCache under its securityCode,
     * which must be non-null or !! throws.
     */
    constructor(listener: IUpdateListener, securities: List<CBMarketSecurity>) {
        mListener = listener
        for (security in securities) {
            mCache.put(security.securityCode!!, security)
        }
    }

    /**
     * Same as the list constructor, but it also sets mDisableThrottling from the flag.
     */
    constructor(listener: IUpdateListener, securities: List<CBMarketSecurity>, disableThrottling: Boolean) {
        mListener = listener
        mDisableThrottling = disableThrottling
        for (security in securities) {
            mCache.put(security.securityCode!!, security)
        }
    }

    /**
     * Same as the single-security constructor, but it also sets mDisableThrottling from the flag.
     */
    constructor(listener: IUpdateListener, security: CBMarketSecurity?, disableThrottling: Boolean) {
        mListener = listener
        mDisableThrottling = disableThrottling
        if (security != null) {
            mSecurity = security
        }
    }
}
