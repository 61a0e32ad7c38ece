package de.melretix.tradingcore.base.model.helper

import android.os.Bundle
import android.os.Parcelable
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.tradingcore.base.model.service.response.OrderModel
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/**
 * Parcelize writes only primary-constructor properties. Because every field is a var, equals and
 * hashCode change after mutation.
 */
@Parcelize
data class CCTradingInfo(
    var securityName: String? = null,
    var securityType: SecurityTypeBm? = null,
    var securityWkn: String? = null,
    var securityIsin: String? = null,
    var accountNo: String? = null,
    var accountName: String? = null,
    var depotNo: String? = null,
    var depotPositionId: String? = null,
    var ownerName: String? = null,
    var orderType: OrderType? = null,
    var stock: BigDecimal? = BigDecimal.ZERO,
    var amount: BigDecimal? = BigDecimal.ZERO,
    var isNextOrder: Boolean = false,
    var isQuoteBased: Boolean = false,
    var isModifyOrder: Boolean = false,
    var isDeleteOrder: Boolean = false,
    var orderInfo: OrderInfo = OrderInfo(),
    var nextOrderInfo: OrderInfo? = null,
    var errorCode: String? = null,
    var errorMessage: String? = null,
    var riskClassOverride: Int? = 0,
    var targetMarketOverride: Int = 0,
    var additionalFeeOverride: Int = 0,
    var validateOnly: String? = null,
    var stockExchangeName: String? = null,
    var stockExchangeId: String? = null,
    var stockExchangeFees: String? = null,
    var currency: CBCurrency? = null,
    var tan: String? = null,
    var orderDate: String? = null,
    var orderTime: String? = null,
    var bestExStockExchangeId: String? = null,
    var isOTC: Boolean = false,
    var costId: String? = null,
    var isCostDetailsEnabled: Boolean = true,
    var mifidDisclaimer: String? = null,
    var costAmount: BigDecimal? = null,
    var quote: BigDecimal? = null,
    var formattedQuote: String? = null,
    var isImmediateLmt: Boolean = false,
    var issuer: String? = null,
    var isRealEstateOverdrive: Boolean? = null,
    var validityMap: Map<String, Bundle>? = null,
    var wsSupportedOrderModels: List<OrderModel>? = null,
    var calculatedCostId: String? = null,
    // Reported as the previous business in tracking; without it the security name is.
    var trackingName: String? = null,
    // A recurring order shows its execution (worldwide or local) instead of a validity.
    var isRecurring: Boolean = false,
    var isGlobalOrder: Boolean = false,
    var executionInfo: String? = null,
    // Name of the chosen validity (CCTradingModuleConst.validityTypes), null before one is chosen.
    var validityType: String? = null,
    // The next order as the service placed it (number, status, validity), set with isCompleted.
    var resultOrderInfo: OrderInfo? = null,
    // Formatted costs of the order as the service computed them (service, product, total).
    var orderFees: String? = null,
    var externalFees: String? = null,
    var totalFees: String? = null,
    // True once the service has carried out the order (its EXEC answer has come).
    var isCompleted: Boolean = false,
    // True when, after the fund disclaimer, the fund details page comes next.
    var isShouldShowFundDisclaimer: Boolean = false
) : Parcelable {
    // Every other field keeps its constructor default; only orderType is set.
    constructor(orderType: OrderType?) : this() {
        this.orderType = orderType
    }

    // A null orderType yields false, so "not a buy" also covers an unset order type.
    val isBuyOrder: Boolean
        get() = orderType == OrderType.BUY

    // Leverage products are the warrants.
    val isLeverageProduct: Boolean
        get() = securityType == SecurityTypeBm.WARRANT

    val isCertificateProduct: Boolean
        get() = securityType == SecurityTypeBm.CERTIFICATE

    // The order TAN page's mapper reads the follow-up order's flag under this name: it builds the
    // follow-up's block (trading_next_order, the next order's validity) when it is set.
    val isFundOrder: Boolean
        get() = isNextOrder

    fun hasFees(): Boolean = totalFees != null

    /**
     * Updates order details such as errorCode, validateOnly,
     * validity date, stock exchange name/id and
     * trailingNotation. The current orderInfo is modified in place.
     */
    fun updateOrderDetails(
        errorCode: String?,
        validateOnly: String?,
        validityDate: String?,
        stockExchangeName: String?,
        stockExchangeId: String?,
        trailingNotation: CBTrailingNotation?
    ) {
        // Every argument overwrites its field as given, so passing null clears an earlier value
        // rather than keeping it.
        this.errorCode = errorCode
        this.validateOnly = validateOnly
        // apply hands back the same instance, so the assignment keeps the existing OrderInfo
        // reference. Every other holder of that object also sees the new notation and validity
        // date.
        orderInfo = orderInfo.apply {
            this.trailingNotation = trailingNotation
            this.validityDate = validityDate
        }
        this.stockExchangeName = stockExchangeName
        this.stockExchangeId = stockExchangeId
    }
}
