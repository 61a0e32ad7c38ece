/*
 * Holds one watch list position: its stored purchase data, market and performance figures that are
 * set from outside, and pending edits kept apart from the stored values. A pending number is NaN
 * and a pending reference is null while there is no edit, and the getEffective methods return the
 * edit if present, else the stored value. applyChanges then writes all present edits into the
 * stored fields. The copy constructor and clone give a second item to work on.
 */
package de.melretix.wlvp.base.domain.models.watchlist

import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import java.io.Serializable

@Deprecated(message = "")
data class CBWatchListItem(
    var watchListItemId: Long? = null,

    var watchListId: Long? = null,

    var securityCode: String? = null,

    var securityCodeType: String? = null,

    var stockExchangeId: String? = null,

    var purchaseDate: String? = null,

    private var userComment: String? = null,

    var quantity: Double = 1.0,

    var feeAmount: Double = 0.0,

    var purchaseExchangeRate: Double = 0.0,

    var purchaseQuotation: Double = 0.0,

    var risk: Int? = null,

    var interest: Int? = null,

    var type: SecurityType? = null,

    var currency: CBCurrency? = null,

    ) : Cloneable, Serializable {

    val contributorCode: String? = null

    /**
     * Only applyChanges writes this, so it holds the result of the last call. The copy constructor
     * does not copy it, so a copy starts as false.
     */
    var isChanged = false
        private set

    var marketSecurity: CBMarketSecurity? = null

    var netChange = 0.0

    var buyValue = 0.0

    var sellValue = 0.0

    var perfChange = 0.0

    var intradayNetChange = 0.0

    var intradayBuyValue = 0.0

    var absPerfPercent1W = 0.0

    var absPerfPercent1M = 0.0

    var absPerfPercentCY = 0.0

    var absPerfPercent1Y = 0.0

    var absPerfPercent3Y = 0.0

    var absPerfPercent = 0.0

    /**
     * Sort key of sort column 3 (CBWatchlistUtility.sortByScore). No service answer sets it, so it
     * stays 0.0 and that sort keeps the list's order (the sort is stable).
     */
    var score = 0.0

    var worth = 0.0

    var worthInEur = 0.0

    /**
     * NaN means no edit, so 0.0 stays usable as a real edit: with quantity 10.0, changedQuantity
     * NaN gives an effective 10.0, while 0.0 gives 0.0.
     */
    var changedPurchaseQuotation = Double.NaN

    var changedFeeAmount = Double.NaN

    var changedQuantity = Double.NaN

    var changedMarketSecurity: CBMarketSecurity? = null

    var changedStockExchangeId: String? = null

    var toolSecurityType: String? = null

    /**
     * References such as marketSecurity, changedMarketSecurity and currency are assigned, not
     * copied, so both items share those objects.
     */
    constructor(watchListItem: CBWatchListItem) : this() {
        watchListItemId = watchListItem.watchListItemId
        watchListId = watchListItem.watchListId
        securityCode = watchListItem.securityCode
        securityCodeType = watchListItem.securityCodeType
        stockExchangeId = watchListItem.stockExchangeId
        purchaseDate = watchListItem.purchaseDate
        userComment = watchListItem.userComment
        quantity = watchListItem.quantity
        feeAmount = watchListItem.feeAmount
        purchaseExchangeRate = watchListItem.purchaseExchangeRate
        purchaseQuotation = watchListItem.purchaseQuotation

        worth = watchListItem.worth
        worthInEur = watchListItem.worthInEur
        netChange = watchListItem.netChange
        buyValue = watchListItem.buyValue
        sellValue = watchListItem.sellValue
        perfChange = watchListItem.perfChange
        intradayNetChange = watchListItem.intradayNetChange
        intradayBuyValue = watchListItem.intradayBuyValue
        absPerfPercent1W = watchListItem.absPerfPercent1W
        absPerfPercent1M = watchListItem.absPerfPercent1M
        absPerfPercentCY = watchListItem.absPerfPercentCY
        absPerfPercent1Y = watchListItem.absPerfPercent1Y
        absPerfPercent3Y = watchListItem.absPerfPercent3Y
        absPerfPercent = watchListItem.absPerfPercent
        score = watchListItem.score

        marketSecurity = watchListItem.marketSecurity
        changedPurchaseQuotation = watchListItem.changedPurchaseQuotation
        changedFeeAmount = watchListItem.changedFeeAmount
        changedQuantity = watchListItem.changedQuantity
        changedMarketSecurity = watchListItem.changedMarketSecurity
        changedStockExchangeId = watchListItem.changedStockExchangeId
        currency = watchListItem.currency
        type = watchListItem.type
        toolSecurityType = watchListItem.toolSecurityType
    }

    /**
     * Each getEffective method follows the same rule, NaN or null falls back to the stored field;
     * callers should read these rather than the stored fields while edits are pending.
     */
    fun getEffectiveFeeAmount(): Double {
        return if (changedFeeAmount.isNaN()) feeAmount else changedFeeAmount
    }

    fun getEffectiveMarketSecurity(): CBMarketSecurity? {
        return changedMarketSecurity ?: marketSecurity
    }

    fun getEffectivePurchaseQuotation(): Double {
        return if (changedPurchaseQuotation.isNaN()) purchaseQuotation else changedPurchaseQuotation
    }

    fun getEffectiveQuantity(): Double {
        return if (changedQuantity.isNaN()) quantity else changedQuantity
    }

    fun getEffectiveStockExchangeId(): String? {
        return changedStockExchangeId ?: stockExchangeId
    }

    // Marks the item as changed if any pending value differs and, if so, takes over the pending values
    fun applyChanges() {
        // isChanged is true only when at least one edit is present and differs from its stored
        // value. isNaN is tested first because NaN never equals itself. Example: changedQuantity
        // 5.0 and quantity 5.0 with no other edits gives false. Market securities are compared
        // with equals.
        isChanged = !(
                (changedPurchaseQuotation.isNaN() || changedPurchaseQuotation==purchaseQuotation) &&
                (changedFeeAmount.isNaN() || changedFeeAmount==feeAmount) &&
                (changedQuantity.isNaN() || changedQuantity==quantity) &&
                (changedStockExchangeId==null || changedStockExchangeId==stockExchangeId) &&
                (changedMarketSecurity==null || changedMarketSecurity==marketSecurity)
                )
        // The changed fields are not cleared here, so after copying they equal the stored values
        // and a second call gives false.
        if (isChanged) {
            quantity = getEffectiveQuantity()
            feeAmount = getEffectiveFeeAmount()
            marketSecurity = getEffectiveMarketSecurity()
            purchaseQuotation = getEffectivePurchaseQuotation()
            stockExchangeId = getEffectiveStockExchangeId()
        }
    }

    /**
     * Object.clone makes a shallow copy of every field, including isChanged, which the copy
     * constructor leaves false.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
