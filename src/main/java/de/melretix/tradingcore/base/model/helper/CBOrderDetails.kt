package de.melretix.tradingcore.base.model.helper

import android.os.Parcelable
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
    val orderType: OrderType?,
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
):Parcelable{}
