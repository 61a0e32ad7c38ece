package de.melretix.wlvp.base.model.business.response

import de.melretix.module.marketdata.v2.constant.CBCurrency
import java.math.BigDecimal

/**
 * Business virtual portfolio item data holder
 *
 * @property virtualPortfolioItemId [Long] virtual portfolio item ID
 * @property securityNominalAmount [BigDecimal] security nominal amount
 * @property purchaseQuotation [BigDecimal] purchase quotation
 * @property currentPositionValue [BigDecimal] current position value
 * @property shareInPortfolio [BigDecimal] share in portfolio
 * @property exchangeRate [BigDecimal] exchange rate
 * @property lastTradingDate [String] last trading date
 * @property investedCapital [BigDecimal] invested capital
 * @property instrumentId [String] instrument ID
 * @property instrumentIdType [String] instrument ID type
 * @property stockExchangeId [String] stock exchange ID
 * @property contributorCode [String] contributor code
 * @property securityName [String] security name
 * @property securityShortName [String] security short name
 * @property isin [String] isin
 * @property wkn [String] wkn
 * @property idNotation [String] id notation
 * @property idOsi [String] id osi
 * @property toolSecurityType [String] tool security type
 * @property currentPrice [BigDecimal] current price
 * @property isRealTime [Boolean] is real time
 * @property unitNote [String] unit note
 * @property dateTimePrice [String] date time price
 * @property performance [BigDecimal] performance
 * @property performancePct [BigDecimal] performance in percent
 * @property currency [CBCurrency] currency
 */
data class VirtualPortfolioItemBm(
    val virtualPortfolioItemId: Long,
    val securityNominalAmount: BigDecimal, //StückzahPro
    val purchaseQuotation: BigDecimal, //Kaufkurs
    val currentPositionValue: BigDecimal, //Positionswert
    val shareInPortfolio: BigDecimal, //Portfolioeinteil
    val exchangeRate: BigDecimal, //Wechselunkurs
    val lastTradingDate: String, //LetzterHandelstag
    val investedCapital: BigDecimal,
    val instrumentId: String, //ID_Instrument
    val instrumentIdType: String, //TypeID_Instrument
    val stockExchangeId: String, //ID_Exch
    val contributorCode: String, //ContributorCode
    val securityName: String,
    val securityShortName: String,
    val isin: String,
    val wkn: String,
    val idNotation: String,
    val idOsi: String,
    val toolSecurityType: String,
    var currentPrice: BigDecimal,
    var isRealTime: Boolean,
    val unitNote: String,
    val dateTimePrice: String,
    val performance: BigDecimal,
    val performancePct: BigDecimal,
    val currency: CBCurrency?
)
