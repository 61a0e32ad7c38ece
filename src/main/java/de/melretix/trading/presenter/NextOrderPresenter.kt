/*
 * Drives a screen for adding a follow-up sell order to an existing order, keeping its selection
 * state in orderLimits and its request data in tradingInfo. loadOrderData must run first: it
 * stores tradingInfo and marketSecurity, builds orderLimits from the facade's sell order types and
 * pushes the initial summary, existing-order details and validity to the view. Picker and
 * selection callbacks then change orderLimits and redraw from it. submitSellOrder validates the
 * input, derives the order model and validity date, and writes the sell data into
 * tradingInfo.nextOrderInfo. It then sends an add-order request in VALIDATE mode on the background
 * executor, and every response is posted back to the UI executor before the view is touched.
 */
package de.melretix.trading.presenter

import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.widgets.popup.CCRowItem
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.coreui.widgets.popup.WidgetModel
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.contract.NextOrderContract
import de.melretix.trading.mapper.NextOrderSummaryVmMapper
import de.melretix.trading.mapper.OrderLimitsVmMapper
import de.melretix.trading.model.OrderLimitsBm
import de.melretix.trading.utils.CBTradingUtils
import de.melretix.tradingcore.base.CCTradingModuleConst
import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.CBTradingErrorEvent
import de.melretix.tradingcore.base.model.OrderValueType
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.tradingcore.base.model.business.request.NextOrderRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderMode
import de.melretix.tradingcore.base.model.business.response.OrderAddResponseBm
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import de.melretix.tradingcore.base.model.helper.OrderInfo
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.math.BigDecimal
import java.util.concurrent.Executor

@StabilityInferred(parameters = 0)
class NextOrderPresenter(
    private val tradingFacade: CCTradingFacade,
    backgroundExecutor: Executor,
    uiExecutor: Executor,
) : AbstractPresenter<NextOrderContract.View>(
    backgroundExecutor,
    uiExecutor,
), NextOrderContract.Presenter {

    /**
     * Assigned only in loadOrderData, so any method here that reads it throws
     * UninitializedPropertyAccessException if called before that. It holds the mutable selection
     * (order type, stop type, trailing notation, validity type and date) that every redraw is
     * mapped from.
     */
    private lateinit var orderLimits: OrderLimitsBm
    /**
     * Carries the request payload between calls: submitSellOrder writes the new sell order into
     * its nextOrderInfo, and buildOrderAddRequest reads both its orderInfo and nextOrderInfo.
     */
    private var tradingInfo: CCTradingInfo? = null
    private var marketSecurity: CBMarketSecurity? = null

    override fun loadOrderData(tradingInfo: CCTradingInfo?, marketSecurity: CBMarketSecurity?) {
        this.marketSecurity = marketSecurity
        this.tradingInfo = tradingInfo
        // The first returned entry becomes the initial selection, while additionalOrderTypes
        // leaves out id 0, the id that resolveOrderModel maps to OrderModel.M.
        val orderTypes = tradingFacade.getOrderTypeDetails(
            OrderType.SELL,
            tradingInfo?.stockExchangeId,
            tradingInfo?.wsSupportedOrderModels
        )
        // Inside with, this is the nullable tradingInfo, so a null tradingInfo gives a null
        // currency, an empty validity map and an empty model list. The stored next-order validity
        // date is converted from yyyy-MM-dd to the dd.MM.yyyy form the view displays.
        this.orderLimits = with(tradingInfo) {
            OrderLimitsBm(
                currency = this?.currency?.value(),
                selectedOrderTypeDetails = orderTypes.firstOrNull(),
                additionalOrderTypes = orderTypes.filter { it.orderTypeId != 0 },
                validityMap = this?.validityMap ?: mapOf(),
                selectedValidityDate = CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd",
                    "dd.MM.yyyy",
                    this?.nextOrderInfo?.validityDate
                ),
                wsSupportedSellOrderModels = this?.wsSupportedOrderModels ?: listOf()
            )
        }
        val orderSummaryBm = NextOrderSummaryVmMapper(marketSecurity).transform(tradingInfo)
        view?.showOrderSummary(orderSummaryBm)
        // Shows the details of the existing order that matches its model. A null model or any
        // model not listed shows nothing here.
        when (tradingInfo?.orderInfo?.orderModel) {
            OrderModel.M -> view?.showMarketPriceType()
            OrderModel.OSL, OrderModel.OSM -> showOrderLimitMessage(tradingInfo)
            OrderModel.SL, OrderModel.SM -> showSmSlMessage(tradingInfo)
            OrderModel.L -> view?.showLimit(tradingInfo.orderInfo.formattedLimitValue)
            OrderModel.TSL, OrderModel.TSM -> showTsMessage(tradingInfo)
            else -> {
                //
            }
        }
        view?.setClickListeners()
        // Runs for every order model, so the trailing notation row is drawn from orderLimits even
        // when the existing order is not a trailing one.
        view?.showTrailingNotation(orderLimits.currency, orderLimits.selectedTrailingNotation)
        // Without a converted next-order date, a default is taken from the validity map. Otherwise
        // the stored date is shown unchanged.
        if (orderLimits.selectedValidityDate.isEmpty()) {
            applyValidityPeriod()
        } else {
            view?.showValidityDate(orderLimits.selectedValidityDate)
        }
    }

    override fun submitSellOrder(sellOrderInfo: OrderInfo) {
        // A missing view counts as a failed validation through ?: false, so nothing is sent and
        // the indicator stays off.
        val validate = view?.validateField(
            orderLimits.selectedOrderType,
            orderLimits.selectedStopType
        ) ?: false
        if (!validate) {
            return
        }
        // Every listener callback in sendGetOrderAddRequest switches this indicator off again,
        // whether the call succeeds or fails.
        view?.setActivityIndicator(true)
        val orderModel = resolveOrderModel(sellOrderInfo)
        sellOrderInfo.orderModel = orderModel
        // Reverses the display conversion from dd.MM.yyyy to yyyy-MM-dd. An empty result falls
        // back to the existing order's validity date.
        val nextValidityDate = CCDateFormatter.formatParsedDate(
            "dd.MM.yyyy",
            "yyyy-MM-dd",
            orderLimits.selectedValidityDate
        )
        val orderValidityDate = nextValidityDate.ifEmpty {
            tradingInfo?.orderInfo?.validityDate
        }
        sellOrderInfo.validityDate = orderValidityDate

        // Trailing orders fall back to an absolute trailing notation
        if (sellOrderInfo.orderModel == OrderModel.TSM || sellOrderInfo.orderModel == OrderModel.TSL) {
            sellOrderInfo.trailingNotation = sellOrderInfo.trailingNotation ?: CBTrailingNotation.A
        }

        // Must be stored before sendGetOrderAddRequest, because buildOrderAddRequest reads every
        // next-order field from tradingInfo.nextOrderInfo. With a null tradingInfo the write is
        // skipped and the nextOrder entry carries nulls.
        tradingInfo?.nextOrderInfo = sellOrderInfo
        sendGetOrderAddRequest()
    }

    override fun onItemsSelected(item: CCSelectedItems?) {
        // The field that gets updated depends on the currently selected order type, not on which
        // picker produced the item. A null item with type four resets the notation to whatever
        // toTrailingNotation returns for null.
        if (CBTradingUtils.isTypeFour(orderLimits.selectedOrderType)) {
            orderLimits.selectedTrailingNotation = CBTradingUtils.toTrailingNotation(item?.identifiers)
            view?.showTrailingNotation(orderLimits.currency, orderLimits.selectedTrailingNotation)
        } else if (CBTradingUtils.isTypeFive(orderLimits.selectedOrderType)) {
            // The same "OSM" code is used as a row code in buildOrderModelWidget, so a missing
            // item falls back to that row.
            orderLimits.selectedStopType = item?.identifiers ?: "OSM"
        }
        // Runs on every path, including order types that match neither branch, so the limits are
        // redrawn and the dialog closes each time.
        view?.showOrderLimits(OrderLimitsVmMapper.transform(orderLimits))
        view?.dismissWidgetDialog()
    }

    override fun showOrderTypes() {
        view?.showOrderTypes(
            orderLimits.additionalOrderTypes,
            orderLimits.selectedOrderType
        )
    }

    override fun onOrderTypeSelected(orderType: CCOrderTypeDetails?) {
        val selectOrderType = orderLimits.selectedOrderTypeDetails
        // Both sides null counts as unchanged, so the inputs keep their values.
        val hasChanged = selectOrderType?.orderTypeId != orderType?.orderTypeId
        // Inputs are cleared only when the id actually differs, so picking the current type again
        // keeps what was typed.
        if (hasChanged) {
            view?.clearOrderInputs()
        }
        orderLimits.selectedOrderTypeDetails = orderType
        // A null selection falls back to id 1, which resolveOrderModel maps to OrderModel.L.
        orderLimits.selectedOrderType = orderType?.orderTypeId ?: 1
        view?.showOrderTypeTitle(orderLimits.selectedOrderTypeDetails?.orderTypeTitle)
        view?.showOrderLimits(OrderLimitsVmMapper.transform(orderLimits))
        // For id 1 this does nothing, so a limit selection keeps the validity chosen before.
        applyValidityPeriod()
    }

    override fun showPriceTypePicker() {
        view?.showWidget(buildOrderModelWidget())
    }

    override fun showTrailingPicker() {
        view?.showWidget(buildTrailingNotationWidget())
    }

    override fun showOrderClosedDialog() {
        view?.showOrderClosedDialog()
    }

    override fun refreshValidityOptions() {
        // Focus is cleared before the dialog opens, so an active input is not left focused behind
        // it.
        view?.clearFocus()
        view?.showValidityDialog(orderLimits.validityMap, orderLimits.selectedValidityType)
    }

    override fun onValidityChanged(validityType: Int, selectedDate: String?) {
        // toByte keeps only the low eight bits, so a value above 127 wraps, for example 130
        // becomes -126.
        orderLimits.selectedValidityType = validityType.toByte()
        // A null date becomes an empty string, which then shows as a blank validity date and is
        // sent using the existing order's date in submitSellOrder.
        orderLimits.selectedValidityDate = selectedDate.orEmpty()
        view?.dismissValidityDialog()
        view?.showValidityDate(orderLimits.selectedValidityDate)
    }

    private fun sendGetOrderAddRequest() {
        // The request is built on the calling thread before postToIo, so it captures the state at
        // submit time, including the nextOrderInfo just stored.
        val orderAddRequestBm = buildOrderAddRequest()
        postToIo {
            val orderAddResponseListener = object : OrderAddResponseListener {
                override fun onTradingError(tradingError: CBTradingErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        // The first web-service error description wins when it is non-empty. A
                        // null or empty description falls back to the event's general
                        // errorMessage.
                        val tradingResponse = tradingError.firstWsError
                        if (tradingResponse?.errorDescription.isNullOrEmpty()) {
                            view?.showError(tradingError.errorMessage)
                        } else {
                            view?.showError(tradingResponse?.errorDescription)
                        }
                    }
                }

                override fun onOrderAddResponse(orderAddResponseBm: OrderAddResponseBm) {
                    postToMain {
                        // The server's validity date from the first returned next order replaces
                        // the local one only when validity type 4 is selected. The status is
                        // always copied, and a null or empty nextOrder list sets it to null.
                        if (orderLimits.selectedValidityType.toInt() == 4) {
                            tradingInfo?.nextOrderInfo?.validityDate =
                                orderAddResponseBm.nextOrder?.firstOrNull()?.validityDate
                        }
                        tradingInfo?.nextOrderInfo?.orderStatus =
                            orderAddResponseBm.nextOrder?.firstOrNull()?.orderStatus
                        view?.setActivityIndicator(false)
                        // The view receives the same tradingInfo instance that now carries the
                        // server's status.
                        view?.showTradingInfo(tradingInfo)
                    }
                }

                override fun onSystemError(systemError: CCSystemErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.showError(systemError.errorMessage)
                    }
                }
            }
            tradingFacade.addOrder(
                orderAddRequestBm,
                orderAddResponseListener,
            )
        }
    }

    /**
     * Offers the two stop-type codes that onItemsSelected stores in selectedStopType when type
     * five is selected. The current stop type is preselected through identifiers.
     */
    private fun buildOrderModelWidget(): WidgetModel {
        val widgetModel = WidgetModel()
        val osm = CCRowItem()
        osm.titleRes = CBTradingUtils.getOrderTypeNameResId("OSM")
        osm.sortfield = "OSM"
        osm.isItemDismissClickEnabled = true
        widgetModel.rowList.add(osm)
        val osl = CCRowItem()
        osl.titleRes = CBTradingUtils.getOrderTypeNameResId("OSL")
        osl.sortfield = "OSL"
        osl.isItemDismissClickEnabled = true
        widgetModel.rowList.add(osl)
        widgetModel.identifiers = orderLimits.selectedStopType
        widgetModel.resid = 79
        return widgetModel
    }

    /**
     * The absolute and relative notations are offered by enum name. When none is selected, A is
     * preselected, the same default submitSellOrder applies to trailing orders.
     */
    private fun buildTrailingNotationWidget(): WidgetModel {
        val widgetModel = WidgetModel()
        val trailingAbsolute = CCRowItem()
        trailingAbsolute.titleRes =
            CBTradingUtils.getTrailingNotationResId(CBTrailingNotation.A)
        trailingAbsolute.sortfield = "A"
        trailingAbsolute.isItemDismissClickEnabled = true
        widgetModel.rowList.add(trailingAbsolute)
        val trailingR = CCRowItem()
        trailingR.titleRes =
            CBTradingUtils.getTrailingNotationResId(CBTrailingNotation.R)
        trailingR.sortfield = "R"
        trailingR.isItemDismissClickEnabled = true
        widgetModel.rowList.add(trailingR)
        widgetModel.identifiers = orderLimits.selectedTrailingNotation?.name
            ?: CBTrailingNotation.A.name
        widgetModel.resid = 79
        return widgetModel
    }

    /**
     * Shows stop and limit only, unless a stop-after-limit value is present. In that case the
     * variant showing all three values is used.
     */
    private fun showOrderLimitMessage(tradingInfo: CCTradingInfo) {
        if (tradingInfo.orderInfo.formattedStopAfterLimitValue.isNullOrEmpty()) {
            val stopLimit = tradingInfo.orderInfo.formattedStopLimitValue
            val orderLimit = tradingInfo.orderInfo.formattedLimitValue
            view?.showOrderLimitInfo(stopLimit, orderLimit)
        } else {
            val stop = tradingInfo.orderInfo.formattedStopLimitValue
            val limit = tradingInfo.orderInfo.formattedLimitValue
            val stopAfterLimit = tradingInfo.orderInfo.formattedStopAfterLimitValue
            view?.showOrderLimitInfoWithStopAfterLimit(stop, limit, stopAfterLimit)
        }
    }

    /**
     * Same choice as for the limit message, but without a limit value: the stop alone or the stop
     * with stop-after-limit.
     */
    private fun showSmSlMessage(tradingInfo: CCTradingInfo) {
        if (tradingInfo.orderInfo.formattedStopAfterLimitValue.isNullOrEmpty()) {
            val stopLimit = tradingInfo.orderInfo.formattedStopLimitValue
            view?.showStopInfo(stopLimit)
        } else {
            val stopLimit = tradingInfo.orderInfo.formattedStopLimitValue
            val stopAfterLimit = tradingInfo.orderInfo.formattedStopAfterLimitValue
            view?.showStopInfoWithStopAfterLimit(stopLimit, stopAfterLimit)
        }
    }

    /**
     * The tolerance decides the variant here: without it only stop and trailing distance are
     * shown.
     */
    private fun showTsMessage(tradingInfo: CCTradingInfo) {
        if (tradingInfo.orderInfo.formattedLimitToleranceValue.isNullOrEmpty()) {
            val stopLimit = tradingInfo.orderInfo.formattedStopLimitValue
            val trailingDistance = tradingInfo.orderInfo.formattedTrailingDistance
            view?.showTrailingStopInfo(stopLimit, trailingDistance)
        } else {
            val stopLimit = tradingInfo.orderInfo.formattedStopLimitValue
            val trailingDistance = tradingInfo.orderInfo.formattedTrailingDistance
            val trailingLimitTolerance = tradingInfo.orderInfo.formattedLimitToleranceValue
            view?.showTrailingStopInfoWithTolerance(stopLimit, trailingDistance, trailingLimitTolerance)
        }
    }

    private fun applyValidityPeriod() {
        val validityMap = orderLimits.validityMap
        // Order type 1 (limit) keeps its validity
        if (orderLimits.selectedOrderType != 1) {
            // Takes the first key, in the order given by CCTradingModuleConst.validityTypes, that
            // has an entry in the validity map. When no key matches, neither orderLimits nor the
            // view changes.
            CCTradingModuleConst.validityTypes.firstOrNull {
                validityMap[it] != null
            }?.let {
                val bundle = validityMap[it]
                if (bundle != null) {
                    // The type stored in orderLimits comes from the bundle's own validityType
                    // value, not from the map key that matched.
                    val validityType = bundle.getInt("validityType")
                    orderLimits.selectedValidityType = validityType.toByte()
                    orderLimits.selectedValidityDate = when (validityType) {
                        // Validity type 3 starts with today's date
                        3 -> CCDateFormatter.formatCurrentDate(
                            "dd.MM.yyyy"
                        )
                        else -> bundle.getString("previewDate").orEmpty()
                    }
                    view?.showValidityDate(orderLimits.selectedValidityDate)
                }
            }
        }
    }

    // Maps the selected order type id to the order model sent to the server
    private fun resolveOrderModel(orderInfo: OrderInfo): OrderModel? =
        with(orderInfo) {
            // For ids 2, 3 and 5, a non-null, non-zero stopLimitQuotation selects the limit
            // variant. For example, id 5 with 0.0 gives OSM and with 101.5 gives OSL. Id 4 decides
            // the same way on trailingLimitTolerance. Any other id returns null, and
            // submitSellOrder stores that null as the model.
            when (orderLimits.selectedOrderType) {
                0 -> OrderModel.M
                1 -> OrderModel.L
                2, 3 ->
                    if (stopLimitQuotation != null && stopLimitQuotation != 0.0) {
                        OrderModel.SL
                    } else {
                        OrderModel.SM
                    }
                4 ->
                    if (trailingLimitTolerance != null && trailingLimitTolerance != 0.0) {
                        OrderModel.TSL
                    } else {
                        OrderModel.TSM
                    }
                5 ->
                    if (stopLimitQuotation != null && stopLimitQuotation != 0.0) {
                        OrderModel.OSL
                    } else {
                        OrderModel.OSM
                    }
                else -> null
            }
        }

    private fun buildOrderAddRequest(): OrderAddRequestBm {
        // The main fields are copied from tradingInfo.orderInfo and the account data, and the
        // request is sent with the VALIDATE service operation mode. The single nextOrder entry is
        // built from nextOrderInfo.
        val accountNo = tradingInfo?.accountNo
        val depotNo = tradingInfo?.depotNo
        val orderType = OrderType.BUY
        val positionId = tradingInfo?.depotPositionId
        val riskClassOverride = tradingInfo?.riskClassOverride
        val securityWkn = marketSecurity?.homeCode
        val securityIsin = marketSecurity?.isin
        val securityNominalAmount = tradingInfo?.stock
        val stockexchangeId = tradingInfo?.stockExchangeId
        val serviceOperationMode = CBServiceOperationMode.VALIDATE
        val validityDate = tradingInfo?.orderInfo?.validityDate
        val orderModel = tradingInfo?.orderInfo?.orderModel
        val orderSupplement = tradingInfo?.orderInfo?.orderSupplement
        val limitQuotation = tradingInfo?.orderInfo?.limitQuotation
        val stopQuotation = tradingInfo?.orderInfo?.stopQuotation
        val stopLimitQuotation = tradingInfo?.orderInfo?.stopLimitQuotation
        val trailingDistance = tradingInfo?.orderInfo?.trailingDistance
        val trailingLimitTolerance = tradingInfo?.orderInfo?.trailingLimitTolerance
        val trailingNotation = tradingInfo?.orderInfo?.trailingNotation
        val acceptAdditionalFees = tradingInfo?.additionalFeeOverride
        val bestExStockExchangeId = tradingInfo?.bestExStockExchangeId
        val otcExcludesTrg = tradingInfo?.isOTC ?: false
        val enableCostCalculation = tradingInfo!!.isCostDetailsEnabled
        val targetClassOverride = tradingInfo?.targetMarketOverride
        val costId = tradingInfo?.costId
        val issuer = tradingInfo?.issuer
        val orderMode = OrderMode.DEFAULT
        val nextOrderModel = tradingInfo?.nextOrderInfo?.orderModel
        // Going through toString keeps the decimal form the Double prints: 0.1 becomes
        // BigDecimal("0.1") and not the long binary expansion that BigDecimal(0.1) would give. A
        // null quotation stays null.
        val nextLimit = tradingInfo?.nextOrderInfo?.limitQuotation?.let { BigDecimal(it.toString()) }
        val nextOrderStop = tradingInfo?.nextOrderInfo?.stopQuotation?.let { BigDecimal(it.toString()) }
        val stopLimit = tradingInfo?.nextOrderInfo?.stopLimitQuotation?.let { BigDecimal(it.toString()) }
        val trailingDist = tradingInfo?.nextOrderInfo?.trailingDistance?.let { BigDecimal(it.toString()) }
        val tolerance = tradingInfo?.nextOrderInfo?.trailingLimitTolerance?.let { BigDecimal(it.toString()) }
        val trailingNote = tradingInfo?.nextOrderInfo?.trailingNotation
        // Bonds are requested as a percentage value and every other security type as an amount,
        // including a null security type.
        val valueType = if (SecurityTypeBm.BOND == tradingInfo?.securityType) {
            OrderValueType.PERCENT
        } else {
            OrderValueType.AMOUNT
        }
        val securityHomeCode = marketSecurity?.homeCode
        val nextStock = tradingInfo?.stock
        val currency = tradingInfo?.currency
        val nextStockExchangeId = tradingInfo?.stockExchangeId
        val orderTypeForNext = CBOrderType.S
        val supplement = tradingInfo?.nextOrderInfo?.orderSupplement
        val exchangeOrderNoNext = tradingInfo?.issuer
        val validityDate1 = tradingInfo?.nextOrderInfo?.validityDate
        val nextOrder = listOf(
            NextOrderRequestBm(
                orderModel = nextOrderModel,
                limitQuotation = nextLimit,
                stopQuotation = nextOrderStop,
                stopLimitQuotation = stopLimit,
                trailingDistance = trailingDist,
                trailingLimitTolerance = tolerance,
                trailingNotation = trailingNote,
                nextOrderType = valueType,
                securityWkn = securityHomeCode,
                securityNominalAmount = nextStock,
                currency = currency,
                stockexchangeId = nextStockExchangeId,
                orderType = orderTypeForNext,
                orderSupplement = supplement,
                issuer = exchangeOrderNoNext,
                validityDate = validityDate1
            )
        )
        // The main order fields and the one-element nextOrder list go into a single request, so
        // the server receives the existing order and its follow-up together.
        return OrderAddRequestBm(
            clearingAccountNo = accountNo,
            depotNo = depotNo,
            orderType = orderType,
            positionId = positionId,
            riskClassOverride = riskClassOverride,
            securityWkn = securityWkn,
            securityIsin = securityIsin,
            securityNominalAmount = securityNominalAmount,
            stockexchangeId = stockexchangeId,
            serviceOperationMode = serviceOperationMode,
            validityDate = validityDate,
            orderModel = orderModel,
            orderSupplement = orderSupplement,
            limitQuotation = limitQuotation,
            stopQuotation = stopQuotation,
            stopLimitQuotation = stopLimitQuotation,
            trailingDistance = trailingDistance,
            trailingLimitTolerance = trailingLimitTolerance,
            trailingNotation = trailingNotation,
            acceptAdditionalFees = acceptAdditionalFees,
            bestExStockExchangeId = bestExStockExchangeId,
            otcExcludesTrg = otcExcludesTrg,
            enableCostCalculation = enableCostCalculation,
            targetClassOverride = targetClassOverride,
            costId = costId,
            issuer = issuer,
            orderMode = orderMode,
            nextOrder = nextOrder
        )
    }
}
