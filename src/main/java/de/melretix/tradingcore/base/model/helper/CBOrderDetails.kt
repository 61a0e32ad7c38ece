package de.melretix.tradingcore.base.model.helper

import android.os.Parcelable
import android.view.View
import de.melretix.core.utilities.AccountOwnerProvider
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.service.response.OrderModel
import kotlinx.parcelize.Parcelize

/**
 * This model holds the details of a selected order.
 */
@Parcelize
data class CBOrderDetails(
    val securityName: String?,
    val securityWKN: String?,
    val securityISIN: String?,
    val stock: String?,
    val venueName: String?,
    val depotNo: String?,
    val clearingAccountNo: String?,
    val validityDate: String?,
    val tradingModeStatus: String?,
    private val orderRestriction: String?,
    var formattedLimitValue: String?,
    val currency: String?,
    val orderStatus: OrderStatus?,
    val isPartialExecution: Boolean,
    val orderTimeStamp: String?,
    val orderNum: Long?,
    val orderModel: OrderModel?,
    // Java reads the order type's text through getOrderType() below.
    @get:JvmName("getOrderTypeBm") val orderType: OrderType?,
    val exchangeId: String?,
    val formattedCurrentTrailingStop: String?,
    val formattedTrailingDistance: String?,
    val formattedLimitTolerance: String?,
    val trailingNotation: CBTrailingNotation?,
    var formattedStopQuotation: String?,
    var formattedStopLimitQuotaion: String?,
    val stopLimitQuotation: Double?,
    val trailingDistance: Double?,
    val trailingLimitTolerance: Double?,
    val buyOrSellMesg: String?,
    var costId: String?,
    private val contractGroup: String?,
    var tan: String?,
    var orderDate: String?,
    var orderTime: String?,
    var isUnitNotePercent: Boolean,
    var orderStatusMesg: String?,
    var isModifyOrder: Boolean,
    var isDeleteOrder: Boolean,
    var changeableFields: ArrayList<String>?
):Parcelable{

    /** Owner of the clearing account, as the accounts answer named it. */
    val accountHolder: String?
        get() = clearingAccountNo?.let { AccountOwnerProvider.cache[it] }

    /** The order's price as the order details show it: its limit, else its stop. */
    val price: String?
        get() = formattedLimitValue.takeUnless { it.isNullOrEmpty() } ?: formattedStopQuotation

    /** The channel the order goes through: its exchange, "FDS" for the fund company. */
    val orderChannel: String?
        get() = exchangeId

    /** The order type as the order details show it, e.g. "Kauf". */
    fun getOrderType(): String? = tradingModeStatus

    /** The order's depot, as the depot row of its change shows it. */
    val depotValue: String?
        get() = depotNo

    /** Visibility of the depot value row: shown only with a value. */
    val depotValueState: Int
        get() = if (depotValue.isNullOrEmpty()) View.GONE else View.VISIBLE
}
