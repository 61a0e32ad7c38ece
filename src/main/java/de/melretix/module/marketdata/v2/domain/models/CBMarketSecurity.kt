package de.melretix.module.marketdata.v2.domain.models

import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBCurrency
import java.io.Serializable
import org.apache.commons.lang.StringUtils

/**
 * Model class for the security representation
 */
data class CBMarketSecurity(
    /**
     * Internal primary key of security in database
     */
    var id: Long? = null,
    /**
     * hashcode of all important fields
     */
    var uniqueKey: Int = 0,
    /**
     * The unique id of the security
     */
    var uniqueId: String? = null,
    /**
     * OSI Id of the security
     *
     *
     * For example "SDA5NG"
     */
    var idInstrument: String? = null,
    /**
     * The "ISIN" of of the security
     *
     *
     * For example "DE000CBK1001"
     */
    var isin: String? = null,
    /**
     * WKN of the security
     */
    var homeCode: String? = null,
    /**
     * Actual close price of security
     */
    var price: Double? = null,
    /**
     * Actual close EUR price of security
     */
    var priceInEUR: Double? = null,
    /**
     * Performance value in percent, depends from timeframe for which the search was executed
     */
    var perfPercent: Double? = null,
    /**
     * Actual ask (verkaufen) price, see also [.bidPrice]
     */
    var askPrice: Double? = null,
    /**
     * Actual bid (kaufen) price, see also [.askPrice]
     */
    var bidPrice: Double? = null,
    /**
     * Opening price of security
     */
    var openingPrice: Double? = null,
    /**
     * Max day price of security
     */
    var highestPrice: Double? = null,
    /**
     * Min day price of security
     */
    var lowestPrice: Double? = null,
    /**
     * Previous close price
     */
    var previousLast: Double? = null,
    /**
     * Max price of the last 52 weeks
     */
    var weekHigh: Double? = null,
    /**
     * Min price of the last 52 weeks
     */
    var weekLow: Double? = null,
    var priceFixing: Int? = null,
    /**
     * Unit of price
     */
    var unitPrice: String? = null,
    /**
     * Volume of units
     */
    var salesInUnits: Double? = null,
    /**
     * Name of the security
     */
    var securityName: String? = null,
    /**
     * Short name / abbreviation of the security
     */
    var shortName: String? = null,
    /**
     * Tells if the price data is up with real time trading or not
     */
    var isRealTime: Boolean = false,
    /**
     * Contains preformatted date for display in UI
     */
    var prefDate: String? = null,
    /**
     * Currency of security
     * like "EUR"
     */
    var currency: CBCurrency? = null,
    /**
     * Name of the issuer branch
     */
    var branchName: String? = null,
    /**
     * Name of the security issuer
     */
    var issuerName: String? = null,

    var isoCountryName: String? = null,
    /**
     * Category of the security like "Zertifikate-Aktienanleihen"
     * Were also other namings in use like "Essential", "Common"
     */
    var nameCategory: String? = null,
    /**
     * True if it can be determined that this certificate has KO event
     */
    var isKOCertificate: Boolean = false,
    /**
     * True if it is an own product of the bank
     */
    val isOwnProduct: Boolean = false,
    /**
     * iHs id security type
     */
    var securityType: SecurityType? = null,
    /**
     * iHs sub security type id
     * example: 12 = "Knock-Out Certificate (17)"
     */
    var idSubSecurityType: Int = -1,
    /**
     * v2 has complete securityType model
     * still here for compatibility
     * securityTypeName example: "Certificate"
     */
    var securityTypeName: String? = null,
    /**
     * v2 has complete securityType model
     * still here for compatibility
     * also shown in BWO as SubsecurityType
     * subSecurityTypeName example: "Knock-Out Certificate (17)"
     */
    var subSecurityTypeName: String? = null,
    /**
     * Name of the market/stock exchange
     * E.g. "München" etc.
     */
    var stockExchangeName: String? = null,
    /**
     * Code / abbreviation of the market/stock exchange
     * this code is specific to the trading platform and can be used for data requests,
     * but is not cross application identifier
     * for a cross application identifier, see [.getHomeCode] or [.getDefaultIdnotation]
     */
    var stockExchangeCode: String? = null,
    /**
     * The currencies conversion rate to EUR
     * Field contains no history, it has always the actual rate
     */
    var conversionRate: Double = 0.0,
    /**
     * Internal code of the exchanges
     */
    var consorsExchangeCode: String? = null,
    var performance: Double? = null,
    var performancePctCy: Double? = null,
    var performancePctW1: Double? = null,
    var performancePctW4: Double? = null,
    var performancePctW52: Double? = null,
    var performancePctY3: Double? = null,
    /**
     * Detailed WKN
     */
    var detailedWkn: String? = null,
    /**
     * String presentation of the security maturity date
     */
    var dateTimeMaturity: String? = null,
    var interest: Int? = null,
    var risk: Int? = null,
    /**
     * Tells if savings plan is allowed for this security
     */
    var isSavingsplanAllowed: Boolean = false
) : Serializable {

    // Declared in the class body rather than the constructor, so data-class equals, hashCode, copy
    // and toString ignore this and the notation field.
    private var _consorsId: String? = null

    private var _defaultIdnotation: String? = null

    /**
     * Internal unique identifier
     */
    var consorsId: String?
        get() = _consorsId
        set(consorsId) {
            // Setting consorsId always re-derives defaultIdnotation, so whichever of the two
            // setters ran last decides both values.
            this._consorsId = consorsId
            _defaultIdnotation = CBMarketDataUtils.getIdNotation(consorsId)
        }

    /**
     * The default identification notation used for internal systems
     */
    var defaultIdnotation: String?
        get() = _defaultIdnotation
        set(defaultIdNotation) {
            // consorsId is derived from the new notation, while the notation itself is stored
            // exactly as given rather than re-derived.
            _consorsId = CBMarketDataUtils.getConsorsId(defaultIdNotation)
            _defaultIdnotation = defaultIdNotation
        }

    /**
     * Wrapped securityCode which returns always the set field set by [.setSecurityCode]
     * but if it is empty it returns the security code related to [.securityCodeType]
     *
     * If [.securityCodeType] is set to a valid type like WKN, ISIN, ID_NOTATION, CONSORS_ID, ID_OSI
     * then it returns from the related field the value which matches the type.
     *
     * Example:
     *
     *
     * model.securityCodeType = "WKN"
     * model.securityCode = null
     * model.idInstrument = "SDA5NG"
     * model.homeCode = "SDA5NG"
     * model.isin = "DE000SDA5NG1"
     * model.consorsId = "SCB80032"
     * model.defaultIdnotation = "FOO80032"
     *
     * model.getSecurityCode() => "SDA5NG" (value of field homeCode)
     *
     *
     *
     * model.securityCodeType = "ISIN"
     * model.securityCode = null
     * model.idInstrument = "SDA5NG"
     * model.homeCode = "SDA5NG"
     * model.isin = "DE000SDA5NG1"
     * model.consorsId = "SCB80032"
     * model.defaultIdnotation = "FOO80032"
     *
     * model.getSecurityCode() => "DE000SDA5NG1" (value of field isin)
     *
     *
     * model.securityCodeType = null
     * model.securityCode = null
     * model.idInstrument = "SDA5NG"
     * model.homeCode = "SDA5NG"
     * model.isin = "DE000SDA5NG1"
     * model.consorsId = "SCB80032"
     * model.defaultIdnotation = "FOO80032"
     *
     * model.getSecurityCode() => "SDA5NG" (value of field homeCode)
     *
     *
     *
     * @see .setSecurityCodeType
     * @return securityCode
     */
    var securityCode: String? = null
        get() {
            // An empty string counts as unset, so storing "" still makes the getter fall back to
            // the field matching securityCodeType.
            if (!StringUtils.isEmpty(field)) {
                return field
            } else {
                // This goes through the securityCodeType getter, so with no explicit type the code
                // comes from the first non-empty field in that getter's order. With only isin set,
                // it returns isin.
                val secCodeType = securityCodeType
                if (secCodeType != null) {
                    // A type other than the five listed falls through and yields null.
                    when (secCodeType) {
                        "ID_OSI" -> {
                            return idInstrument
                        }
                        "ID_NOTATION" -> {
                            return defaultIdnotation
                        }
                        "WKN" -> {
                            return homeCode
                        }
                        "ISIN" -> {
                            return isin
                        }
                        "CONSORS_ID" -> {
                            return consorsId
                        }
                    }
                }
            }
            return null
        }
        set(securityCode) {
            field = securityCode
        }

    /**
     * The securityCodeType wrapper for [.securityCode]
     *
     *
     * This method sets the type of a securityCode in the property [.securityCode]
     * E.g:
     * securityCode = "DE000BAY0017"
     * securityCodeType = "ISIN"
     * Here it is said that the securityCode: "DE000BAY0017" is an ISIN-Code
     *
     * If this method is called with a type e.g "ISIN" then this securityCode will be updated with securityCodeType: "ISIN"
     * It won't keep the previous securityCodeType.
     * You can nullify the securityCodeType with calling null for the param type
     * If it is empty, the type is derived from the first non-empty field of
     * homeCode (WKN), isin, defaultIdnotation, consorsId and idInstrument (ID_OSI)
     *
     * @see .getSecurityCodeType
     * @param type = WKN, ISIN, ID_NOTATION, CONSORS_ID or ID_OSI
     */
    var securityCodeType: String? = null
        get() {
            // An explicit empty type is treated like null and the type is derived instead.
            if (!StringUtils.isEmpty(field)) {
                return field
            } else {
                // Priority is WKN, ISIN, ID_NOTATION, CONSORS_ID, ID_OSI. Reordering these checks
                // changes which field securityCode falls back to.
                if (!StringUtils.isEmpty(homeCode)) {
                    return "WKN"
                } else if (!StringUtils.isEmpty(isin)) {
                    return "ISIN"
                } else if (!StringUtils.isEmpty(defaultIdnotation)) {
                    return "ID_NOTATION"
                } else if (!StringUtils.isEmpty(consorsId)) {
                    return "CONSORS_ID"
                } else if (!StringUtils.isEmpty(idInstrument)) {
                    return "ID_OSI"
                }
            }
            return null
        }
        set(type) {
            field = type
        }

    /**
     * Returns the conversionRate, if currency is EUR it is returned as 1.0
     */
    val filteredConversionRate: Double
        get() = if (CBCurrency.EUR == currency) {
            // EUR always yields 1.0, even though conversionRate defaults to 0.0 when never set.
            1.0
        } else {
            conversionRate
        }

    /**
     * Creates the uniqueKey to identify a unique security
     */
    fun calculateUniqueKey() {
        // Reset first so repeated calls give the same key instead of folding in the previous one.
        uniqueKey = 0
        // Each step combines as 31 * key + fieldHash in Int arithmetic, so overflow wraps
        // silently. The key is not recomputed when fields change, so call this again after any
        // change.
        uniqueKey = 31 * uniqueKey + if (id != null) id!!.hashCode() else 0
        uniqueKey = 31 * uniqueKey + if (securityName != null) securityName!!.hashCode() else 0
        uniqueKey = 31 * uniqueKey + if (shortName != null) shortName!!.hashCode() else 0
        uniqueKey = 31 * uniqueKey + if (isin != null) isin!!.hashCode() else 0
        uniqueKey = 31 * uniqueKey + if (homeCode != null) homeCode!!.hashCode() else 0
        uniqueKey = 31 * uniqueKey + if (defaultIdnotation != null) defaultIdnotation!!.hashCode() else 0
        // A null securityType adds -1 so it differs from the enum constant with ordinal 0.
        uniqueKey = 31 * uniqueKey + if (securityType != null) securityType!!.ordinal else -1
    }

    // Copies the values from other into this instance. salesInUnits, consorsExchangeCode,
    // idSubSecurityType, interest, risk and isOwnProduct are not assigned and keep their current
    // values.
    fun update(other: CBMarketSecurity) {
        id = other.id
        // Copied as is, not recalculated, so it matches this object's fields only if it matched
        // other's.
        uniqueKey = other.uniqueKey
        uniqueId = other.uniqueId
        idInstrument = other.idInstrument
        isin = other.isin
        homeCode = other.homeCode
        defaultIdnotation = other.defaultIdnotation
        // Runs after defaultIdnotation, and its setter overwrites the notation with
        // getIdNotation(other.consorsId). The copied notation survives only if the two were
        // consistent in other.
        consorsId = other.consorsId
        // Reads other's resolved getter value, so a code that other only derives from its type is
        // stored here explicitly. It no longer follows later changes to homeCode, isin and the
        // other id fields.
        securityCode = other.securityCode
        // Likewise stores other's derived type explicitly, which stops this instance from
        // re-deriving its type afterwards.
        securityCodeType = other.securityCodeType
        price = other.price
        priceInEUR = other.priceInEUR
        perfPercent = other.perfPercent
        askPrice = other.askPrice
        bidPrice = other.bidPrice
        openingPrice = other.openingPrice
        highestPrice = other.highestPrice
        lowestPrice = other.lowestPrice
        previousLast = other.previousLast
        weekHigh = other.weekHigh
        weekLow = other.weekLow
        priceFixing = other.priceFixing
        unitPrice = other.unitPrice
        securityName = other.securityName
        shortName = other.shortName
        isRealTime = other.isRealTime
        prefDate = other.prefDate
        currency = other.currency
        branchName = other.branchName
        issuerName = other.issuerName
        isoCountryName = other.isoCountryName
        nameCategory = other.nameCategory
        isKOCertificate = other.isKOCertificate
        securityType = other.securityType
        securityTypeName = other.securityTypeName
        subSecurityTypeName = other.subSecurityTypeName
        stockExchangeName = other.stockExchangeName
        stockExchangeCode = other.stockExchangeCode
        conversionRate = other.conversionRate
        performance = other.performance
        performancePctCy = other.performancePctCy
        performancePctW1 = other.performancePctW1
        performancePctW4 = other.performancePctW4
        performancePctW52 = other.performancePctW52
        performancePctY3 = other.performancePctY3
        detailedWkn = other.detailedWkn
        dateTimeMaturity = other.dateTimeMaturity
        isSavingsplanAllowed = other.isSavingsplanAllowed
    }
}
