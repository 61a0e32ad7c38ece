/*
 * Runs the fund disclaimer step of order entry. The view asks it to render the disclaimer through
 * updateView and reports the user's confirmation through handleOnConfirmationClick. For a buy
 * order, confirmation only sets the real-estate override flag on the shared tradingInfo and shows
 * trading info. For any other order, it builds a validation-mode OrderAddRequestBm from
 * tradingInfo and the security, sends it on the background executor, and handles the outcome on
 * the UI executor. Every branch is decided by flags on the shared, mutable tradingInfo.
 */
package de.melretix.trading.presenter

import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.contract.FundAnsfugDisclaimerContract
import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.CBTradingErrorEvent
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderMode
import de.melretix.tradingcore.base.model.business.response.OrderAddResponseBm
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import java.util.concurrent.Executor

class FundAnsfugDisclaimerPresenter(
    val tradingFacade: CCTradingFacade,
    val tradingInfo: CCTradingInfo,
    private val security: CBMarketSecurity,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<FundAnsfugDisclaimerContract.View>(backgroundExecutor, uiExecutor),
    FundAnsfugDisclaimerContract.Presenter {
    /**
     * For update [FundAnsfugDisclaimerContract.View] with handled disclaimer
     */
    override fun updateView() {
        if (tradingInfo.isBuyOrder) {
            view?.showMessage(tradingInfo.errorMessage)
        } else {
            view?.showDisclaimerDialog()
        }
        view?.hideDisclaimerDialog()
    }

    /**
     * Should be called when user confirmed disclaimer
     */
    override fun handleOnConfirmationClick() {
        // The buy branch sends nothing. It only sets the shared flag, which buildOrderAddRequest
        // turns into "1" for non-quote-based requests whenever it reads it as true.
        if (tradingInfo.isBuyOrder) {
            tradingInfo.isRealEstateOverdrive = true
            view?.showTradingInfo(tradingInfo)
        } else {
            // The request is built on the calling thread before postToIo, so it captures
            // tradingInfo as it is at the time of the click.
            val orderAddRequestBm = buildOrderAddRequest()
            // Each callback clears the activity indicator on the UI executor, so the indicator
            // turned on below goes off however the call ends.
            val listener: OrderAddResponseListener =
                object : OrderAddResponseListener {
                    override fun onOrderAddResponse(orderAddResponseBm: OrderAddResponseBm) {
                        postToMain {
                            view?.setActivityIndicator(false)
                            // The response content is not inspected here; showDisclaimer picks the
                            // next screen from tradingInfo alone.
                            showDisclaimer()
                        }
                    }

                    override fun onTradingError(tradingError: CBTradingErrorEvent) {
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showTradingError(tradingError.errorMessage)
                        }
                    }

                    override fun onSystemError(systemError: CCSystemErrorEvent) {
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showSystemError()
                        }
                    }
                }
            view?.setActivityIndicator(true)
            postToIo {
                // Quote-based orders go through submitOrder and all others through addOrder, each
                // with the same request and listener.
                if (tradingInfo.isQuoteBased) {
                    tradingFacade.submitOrder(orderAddRequestBm, listener)
                } else {
                    tradingFacade.addOrder(orderAddRequestBm, listener)
                }
            }
        }
    }

    /**
     * Always uses VALIDATE mode. A quote-based order nulls the trailing, limit, stop, fee-option
     * and best-execution fields, passes the quote and uses QUOTEBASED. Otherwise those fields come
     * from tradingInfo.orderInfo, the quote is null and the mode is DEFAULT. Example: isQuoteBased
     * false with the override flag true gives "1" as the last argument; isQuoteBased true gives
     * null there.
     */
    private fun buildOrderAddRequest(): OrderAddRequestBm {
        // Only an explicit true maps to "1"; false or null gives null.
        val realEstateOverdrive: String? =
            if (tradingInfo.isRealEstateOverdrive == true) "1" else null
        val isQuoteBased: Boolean = tradingInfo.isQuoteBased
        return OrderAddRequestBm(
            tradingInfo.accountNo,
            tradingInfo.depotNo,
            tradingInfo.orderType,
            tradingInfo.depotPositionId,
            tradingInfo.riskClassOverride,
            security.homeCode,
            security.isin,
            tradingInfo.stock,
            tradingInfo.stockExchangeId,
            null,
            CBServiceOperationMode.VALIDATE,
            if (isQuoteBased) null else tradingInfo.orderInfo.trailingDistance,
            if (isQuoteBased) null else tradingInfo.orderInfo.trailingLimitTolerance,
            if (isQuoteBased) null else tradingInfo.orderInfo.trailingNotation,
            if (isQuoteBased) null else tradingInfo.orderInfo.limitQuotation,
            if (isQuoteBased) null else tradingInfo.orderInfo.stopQuotation,
            if (isQuoteBased) null else tradingInfo.orderInfo.stopLimitQuotation,
            if (isQuoteBased) null else tradingInfo.orderInfo.isAcceptAdditionalFees,
            if (isQuoteBased) null else tradingInfo.orderInfo.isEnableCostCalculation,
            if (isQuoteBased) null else tradingInfo.orderInfo.ignoreFreetrade,
            tradingInfo.additionalFeeOverride,
            if (isQuoteBased) null else tradingInfo.bestExStockExchangeId,
            tradingInfo.isOTC,
            tradingInfo.isCostDetailsEnabled,
            tradingInfo.targetMarketOverride,
            if (isQuoteBased) false else null,
            if (isQuoteBased) tradingInfo.quote else null,
            tradingInfo.costId,
            tradingInfo.issuer,
            null,
            if (isQuoteBased) OrderMode.QUOTEBASED else OrderMode.DEFAULT,
            null,
            if (isQuoteBased) null else realEstateOverdrive
        )
    }

    /**
     * Runs only after a successful response. Orders flagged for the fund disclaimer go to fund
     * details, and all others go straight to trading info.
     */
    private fun showDisclaimer() {
        if (tradingInfo.isShouldShowFundDisclaimer) {
            view?.showFundDetails(tradingInfo)
        } else {
            view?.showTradingInfo(tradingInfo)
        }
    }
}
