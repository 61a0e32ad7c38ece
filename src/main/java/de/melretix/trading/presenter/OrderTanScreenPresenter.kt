/*
 * Drives a TAN confirmation screen for an order. It fills the screen from the trading info and
 * market security, reacts to the chosen SCA method, and sends the order or an mTAN request to the
 * trading facade. Both sends go through sendOrderAddRequest: it builds the request, shows the
 * spinner, then submits on the IO executor. A listener routes the outcome to success,
 * trading-error or system-error handlers, which hide the spinner and update the view on the main
 * thread. tradingInfo is shared mutable state: onTanConfirmed stores the TAN in it, and the
 * success handler writes the order results into it before the confirmation is shown.
 */
package de.melretix.trading.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.sca.ScaInvocationLayout.ScaAction
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.trading.R
import de.melretix.trading.contract.OrderTanScreenContract
import de.melretix.trading.mapper.TanScreenVmMapper
import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.CBTradingErrorEvent
import de.melretix.tradingcore.base.model.OrderValueType
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.tradingcore.base.model.business.request.NextOrderRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderMode
import de.melretix.tradingcore.base.model.business.response.OrderAddResponseBm
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import de.melretix.tradingcore.base.model.helper.OrderInfo
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.math.BigDecimal
import java.util.concurrent.Executor

/**
 * tradingInfo and marketSecurity may be null; every use is null-safe, so with either one missing
 * the screen and the request simply carry empty strings, nulls or false values in their place.
 */
class OrderTanScreenPresenter(
    private val tradingFacade: CCTradingFacade,
    private val otpDecryptionFacade: OtpDecryptionFacade,
    private val tradingInfo: CCTradingInfo?,
    private val marketSecurity: CBMarketSecurity?,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<OrderTanScreenContract.View>(
    backgroundExecutor,
    uiExecutor
),
    OrderTanScreenContract.Presenter {
    /**
     * The generator prompt is built here from the order data, while the app path is handed
     * entirely to the view; any other action is ignored.
     */
    override fun onScaAction(scaAction: ScaAction) {
        when (scaAction) {
            ScaAction.SCA_GENERATOR -> showGeneratorPrompt()
            ScaAction.SCA_APP -> view?.openScaApp()
            else -> {}
        }
    }

    /**
     * Notifies the view and tracks the tap before the request is built, then sends an EXEC request
     * carrying the TAN.
     */
    override fun onTanConfirmed(tanValue: String, isBuyOrder: Boolean) {
        view?.onTanSubmitted()
        // The tracking label comes from tradingInfo.orderType, not from the isBuyOrder argument; a
        // null tradingInfo or another order type gives "UNKNOWN".
        val orderValue: String = when (tradingInfo?.orderType) {
            OrderType.BUY -> "KaufenTouched"
            OrderType.SELL -> "VerkaufenTouched"
            else -> "UNKNOWN"
        }
        view?.trackAction(orderValue)

        // In demo mode no TAN is sent at all, whatever the user typed. It is stored in tradingInfo
        // first so the shared state matches what the request carries.
        val tan = if (CBLoginCredentials.isDemoMode) null else tanValue
        tradingInfo?.tan = tan
        submitOrder(tan)
    }

    /**
     * Sends the same order request as a confirmation but in REQ_MTAN mode and without a TAN, so a
     * success leads to onMtanRequestSuccess rather than the order confirmation.
     */
    override fun requestMtan() {
        sendOrderAddRequest(
            operationMode = CBServiceOperationMode.REQ_MTAN,
            tan = null
        )
    }

    /**
     * The spinner is turned on from the main thread and the facade is called on the IO executor.
     * Both callbacks hop back to the main thread and turn the spinner off before reporting. A
     * successful but null response passes null on to showDecryptedOtp.
     */
    override fun fetchDecryptedOtp(otp: String?) {
        postToMain { view?.setActivityIndicator(true) }

        postToIo {
            otpDecryptionFacade.getDecryptedOtpWithCallback(
                otp,
                RequestCallbackHandler(
                    { response: MWTransAuthOtpDecryptResponseBm? ->
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showDecryptedOtp(response?.decryptedOtp)
                        }
                    },
                    {
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.onOtpDecryptionFailed()
                        }
                    }
                )
            )
        }
    }

    /**
     * Empty when there is no market security or it has no home code.
     */
    override val securityHomeCode: String
        get() = marketSecurity?.homeCode ?: ""

    /**
     * Builds the view model with the mapper, then overwrites its limit texts with view-formatted
     * strings before showing it. The next order's text is always formatted as a sell, whatever the
     * side of the main order.
     */
    override fun refreshTanScreen() {
        val vm = TanScreenVmMapper(marketSecurity).transform(tradingInfo)

        val orderText = tradingInfo?.orderInfo?.let {
            resolveTanText(it, tradingInfo.isBuyOrder == true)
        }

        val nextText = tradingInfo?.nextOrderInfo?.let {
            resolveTanText(it, isBuyOrder = false)
        }

        vm.orderInfo.orderLimitText = orderText ?: ""
        vm.nextOrderInfo?.orderLimitText = nextText ?: ""

        view?.showTanScreen(vm, tradingInfo?.isBuyOrder ?: false)

        // Cost details are shown only when the flag is exactly true; a null tradingInfo skips
        // them.
        if (tradingInfo?.isCostDetailsEnabled == true) {
            view?.showCostDetails(
                tradingInfo.costId,
                tradingInfo.depotNo,
                tradingInfo.orderDate
            )
        }
    }

    /**
     * The order model picks which view formatter builds the text; for example SL or SM go to
     * formatOrderAmount. A null model, a model not listed, or a detached view all yield an empty
     * string.
     */
    private fun resolveTanText(info: OrderInfo, isBuyOrder: Boolean): String {
        val model = info.orderModel ?: return ""
        return when (model) {
            OrderModel.SL, OrderModel.SM -> view?.formatOrderAmount(info, isBuyOrder)
            OrderModel.TSM, OrderModel.TSL -> view?.formatOrderTitle(info, isBuyOrder)
            OrderModel.OSM, OrderModel.OSL -> view?.formatOrderPrice(info, isBuyOrder)
            OrderModel.M -> view?.getStringResource(R.string.trading_order_price_model_current)
            OrderModel.L -> view?.formatOrderType(info)
            else -> null
        } ?: ""
    }

    /**
     * Returns null unless the trading info is flagged as a next order, otherwise a list with
     * exactly one next-order request. Its WKN is the caller's value, and its name, currency,
     * exchange and issuer come from the main trading info.
     */
    private fun buildNextOrderRequests(
        info: CCTradingInfo?,
        wkn: String?
    ): List<NextOrderRequestBm>? {
        if (info == null || !info.isNextOrder) return null

        // Bonds are given as a percentage value type; every other security type as an amount.
        val orderValueType = if (info.securityType == SecurityTypeBm.BOND) {
            OrderValueType.PERCENT
        } else {
            OrderValueType.AMOUNT
        }

        val orderModel = info.nextOrderInfo?.orderModel

        // The quotation values are turned into BigDecimal through their string form; a null value
        // stays null.
        val limitQuotation = info.nextOrderInfo?.limitQuotation?.let {
            BigDecimal(it.toString())
        }

        val stopQuotation = info.nextOrderInfo?.stopQuotation?.let {
            BigDecimal(it.toString())
        }

        val stopLimitQuotation = info.nextOrderInfo?.stopLimitQuotation?.let {
            BigDecimal(it.toString())
        }

        val trailingDistance = info.nextOrderInfo?.trailingDistance?.let {
            BigDecimal(it.toString())
        }

        val trailingLimitTolerance = info.nextOrderInfo?.trailingLimitTolerance?.let {
            BigDecimal(it.toString())
        }

        val trailingNotation = info.nextOrderInfo?.trailingNotation
        val securityName = info.stock
        val quoteCurrency = info.currency
        val stockExchangeId = info.stockExchangeId
        // The next order always uses CBOrderType.S, independent of the main order's type.
        val orderType = CBOrderType.S
        val orderSupplement = info.nextOrderInfo?.orderSupplement
        val emittent = info.issuer
        val validtyDate = info.nextOrderInfo?.validityDate

        val nop = NextOrderRequestBm(
            orderModel,
            limitQuotation,
            stopQuotation,
            stopLimitQuotation,
            trailingDistance,
            trailingLimitTolerance,
            trailingNotation,
            orderValueType,
            wkn,
            securityName,
            quoteCurrency,
            stockExchangeId,
            orderType,
            orderSupplement,
            emittent,
            validtyDate
        )

        return listOf(nop)
    }

    /**
     * Quote-based orders send the quote with OrderMode.QUOTEBASED and leave out the order details,
     * the best-ex exchange and the overdrive flag. All other orders send the order details from
     * orderInfo and OrderMode.DEFAULT.
     */
    private fun buildOrderAddRequest(
        operationMode: CBServiceOperationMode,
        tan: String?
    ): OrderAddRequestBm {
        val hasQuote = tradingInfo?.isQuoteBased == true
        // Set only when the real-estate overdrive flag is true, and even then passed on only for
        // orders that are not quote-based.
        val overdrive = if (tradingInfo?.isRealEstateOverdrive == true) "1" else null
        val orderInfo = if (!hasQuote) tradingInfo?.orderInfo else null

        val additionalFeeOverride = tradingInfo?.additionalFeeOverride

        val bestExStockExchangeId = if (!hasQuote) tradingInfo?.bestExStockExchangeId else null

        val validityDate = orderInfo?.validityDate
        val orderModel = orderInfo?.orderModel
        val orderSupplement = orderInfo?.orderSupplement
        val limitQuotation = orderInfo?.limitQuotation
        val stopQuotation = orderInfo?.stopQuotation
        val stopLimitQuotation = orderInfo?.stopLimitQuotation
        val trailingDistance = orderInfo?.trailingDistance
        val trailingLimitTolerance = orderInfo?.trailingLimitTolerance
        val trailingNotation = orderInfo?.trailingNotation

        val quotation = if (hasQuote) tradingInfo?.quote else null
        // Next orders are keyed by the security's home code, the same value sent as the main
        // order's home code.
        val nextOrders = buildNextOrderRequests(tradingInfo, marketSecurity?.homeCode)

        // Arguments are positional, so their order has to match the OrderAddRequestBm constructor
        // exactly; the third field from the end is false for quote-based orders and null
        // otherwise.
        return OrderAddRequestBm(
            tradingInfo?.accountNo,
            tradingInfo?.depotNo,
            tradingInfo?.orderType,
            tradingInfo?.depotPositionId,
            tradingInfo?.riskClassOverride,
            marketSecurity?.homeCode,
            marketSecurity?.isin,
            tradingInfo?.stock,
            tradingInfo?.stockExchangeId,
            tan,
            operationMode,
            validityDate,
            orderModel,
            orderSupplement,
            limitQuotation,
            stopQuotation,
            stopLimitQuotation,
            trailingDistance,
            trailingLimitTolerance,
            trailingNotation,
            additionalFeeOverride,
            bestExStockExchangeId,
            tradingInfo?.isOTC ?: false,
            tradingInfo?.isCostDetailsEnabled ?: false,
            tradingInfo?.targetMarketOverride,
            if (hasQuote) false else null,
            quotation,
            tradingInfo?.costId,
            tradingInfo?.issuer,
            null,
            if (hasQuote) OrderMode.QUOTEBASED else OrderMode.DEFAULT,
            null,
            if (hasQuote) null else overdrive,
            nextOrders
        )
    }

    /**
     * Any order type other than BUY, including a null one, gets the sell image and message.
     */
    private fun showGeneratorPrompt() {
        val (imageRes, messageRes) = if (tradingInfo?.orderType == OrderType.BUY) {
            val imageRes = R.drawable.ic_ccv2_otp_order_generator_order_buy
            val messageRes = R.string.tradingscheckout_esknown
            Pair(imageRes, messageRes)
        } else {
            val imageRes = R.drawable.ic_ccv2_otp_order_generator_order_sell
            val messageRes = R.string.tradingscheckout_right
            Pair(imageRes, messageRes)
        }

        // The fund warning applies only to fund buys whose exchange is not "FDS", compared
        // ignoring case. A null exchange id counts as not matching, because the nullable equals is
        // true only when both sides are null.
        val exchangeDisplayInfoRes =
            if (!tradingInfo?.stockExchangeId.equals("FDS", ignoreCase = true) &&
                tradingInfo?.orderType == OrderType.BUY &&
                tradingInfo?.securityType == SecurityTypeBm.FUND
            ) {
                R.string.fundslisting_fundorder_exchangedataoutdated_warning
            } else {
                null
            }

        view?.showScaGeneratorInfo(
            messageRes,
            imageRes,
            R.string.mtan_what_is_otp,
            exchangeDisplayInfoRes
        )
    }

    /**
     * An mTAN success only notifies the view. An executed order first copies the response into
     * tradingInfo and marks it completed, since showOrderConfirmation receives that same object.
     * Success is tracked in both modes.
     */
    private fun handleOrderAddSuccess(
        orderAddResponseBm: OrderAddResponseBm,
        operationMode: CBServiceOperationMode
    ) {
        postToMain {
            view?.setActivityIndicator(false)

            if (operationMode == CBServiceOperationMode.REQ_MTAN) {
                view?.onMtanRequestSuccess()
            } else {
                if (orderAddResponseBm.isSessionTanActive) {
                    view?.onSessionTanActivated()
                }

                tradingInfo?.orderDate = orderAddResponseBm.orderDate
                tradingInfo?.orderTime = orderAddResponseBm.orderTime
                tradingInfo?.orderInfo?.orderNo = orderAddResponseBm.orderNo

                // Only the first next order in the response is used; with none, the stored number
                // becomes null.
                tradingInfo?.nextOrderInfo?.orderNo =
                    orderAddResponseBm.nextOrder?.firstOrNull()?.orderNo?.toString()

                tradingInfo?.securityWkn = marketSecurity?.homeCode

                // The costs as the service computed them and the next order as it placed it.
                val fees = orderAddResponseBm.tradingFeesSummary
                tradingInfo?.orderFees = formatCost(fees?.serviceCost, fees?.serviceCostCurrency)
                tradingInfo?.externalFees = formatCost(fees?.instrumentCost, fees?.instrumentCostCurrency)
                tradingInfo?.totalFees = formatCost(fees?.costAmount, fees?.costAmountCurrency)
                val nextOrder = orderAddResponseBm.nextOrder?.firstOrNull()
                // resultOrderInfo stays null when there was no next order; otherwise it is the
                // planned next order with status and validity replaced by the service's values.
                tradingInfo?.resultOrderInfo = tradingInfo?.nextOrderInfo?.copy(
                    orderStatus = nextOrder?.orderStatus,
                    validityDate = nextOrder?.validityDate
                )
                tradingInfo?.isCompleted = true

                view?.showOrderConfirmation(
                    tradingInfo,
                    orderAddResponseBm.tradingFeesSummary,
                    marketSecurity
                )
            }

            view?.trackOrderSuccess(
                operationMode == CBServiceOperationMode.REQ_MTAN,
                tradingInfo?.isBuyOrder == true
            )
        }
    }

    /**
     * A null amount gives null and a null currency falls back to EUR; the result is the
     * two-decimal amount, a space, then the currency value.
     */
    private fun formatCost(amount: BigDecimal?, currency: CBCurrency?): String? =
        amount?.let { FormatterUtils.formatTwoDecimals(it.toDouble()) + " " + (currency ?: CBCurrency.EUR).value() }

    /**
     * Reports the failure to the view according to the mode, then always shows the event's
     * message, for mTAN requests as well.
     */
    private fun handleSystemError(
        systemErrorEvent: CCSystemErrorEvent,
        operationMode: CBServiceOperationMode
    ) {
        postToMain {
            view?.setActivityIndicator(false)

            if (operationMode == CBServiceOperationMode.REQ_MTAN) {
                view?.onMtanRequestFailed()
            } else {
                view?.onOrderAddFailed()
            }

            view?.showErrorMessage(systemErrorEvent.errorMessage)

            val isMtan = operationMode == CBServiceOperationMode.REQ_MTAN
            // Null parts become empty strings, so code "E1" with no message tracks as "E1 " and
            // nulls on both sides track as a single space.
            val message = (systemErrorEvent.errorCode ?: "") + " " + (systemErrorEvent.errorMessage
                ?: "")
            view?.trackOrderError(isMtan, message, tradingInfo?.isBuyOrder == true)
        }
    }

    /**
     * Prefers the first web-service error. If it has no description, executed orders get the
     * generic order error and mTAN requests show nothing beyond onMtanRequestFailed. Without such
     * an error, the event's own message is shown.
     */
    private fun handleTradingError(
        errorEvent: CBTradingErrorEvent,
        operationMode: CBServiceOperationMode
    ) {
        postToMain {
            view?.setActivityIndicator(false)

            if (operationMode == CBServiceOperationMode.REQ_MTAN) {
                view?.onMtanRequestFailed()
            } else {
                view?.onOrderAddFailed()
            }

            val apiError = errorEvent.firstWsError
            val trackingMessage: String

            if (apiError != null) {
                if (apiError.errorDescription.isNullOrEmpty()) {
                    if (operationMode != CBServiceOperationMode.REQ_MTAN) {
                        view?.showGenericOrderError()
                    }
                } else {
                    view?.showErrorMessage(apiError.errorDescription)
                }

                // The tracked text pairs the event's error code with whichever description was
                // chosen above, null parts becoming empty strings.
                trackingMessage = (errorEvent.errorCode ?: "") + " " +
                        (apiError.errorDescription ?: "")
            } else {
                view?.showErrorMessage(errorEvent.errorMessage)
                trackingMessage = (errorEvent.errorCode ?: "") + " " +
                        (errorEvent.errorMessage ?: "")
            }

            val isMtan = operationMode == CBServiceOperationMode.REQ_MTAN
            view?.trackOrderError(isMtan, trackingMessage, tradingInfo?.isBuyOrder == true)
        }
    }

    private fun submitOrder(tan: String?) {
        sendOrderAddRequest(CBServiceOperationMode.EXEC, tan)
    }

    /**
     * The payload is built before anything is posted, so it reflects tradingInfo, including a TAN
     * stored just before, as it is at call time. The listener captures operationMode so each
     * handler can tell an mTAN request from an executed order.
     */
    private fun sendOrderAddRequest(
        operationMode: CBServiceOperationMode,
        tan: String?
    ) {
        val requestPayload = buildOrderAddRequest(operationMode, tan)

        postToMain {
            view?.setActivityIndicator(true)
        }

        val responseListener = object : OrderAddResponseListener {
            override fun onTradingError(errorEvent: CBTradingErrorEvent) {
                handleTradingError(errorEvent, operationMode)
            }

            override fun onOrderAddResponse(orderAddResponseBm: OrderAddResponseBm) {
                handleOrderAddSuccess(orderAddResponseBm, operationMode)
            }

            override fun onSystemError(systemErrorEvent: CCSystemErrorEvent) {
                handleSystemError(systemErrorEvent, operationMode)
            }
        }

        postToIo {
            // The same quote-based flag that shaped the payload chooses the facade call:
            // submitOrder for quote-based orders, addOrder for all others.
            if (tradingInfo?.isQuoteBased == true) {
                tradingFacade.submitOrder(requestPayload, responseListener)
            } else {
                tradingFacade.addOrder(requestPayload, responseListener)
            }
        }
    }
}
