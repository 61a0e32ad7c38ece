/*
 * Fills the trade confirmation view from one CCTradingInfo. startPresenting sends an accounts
 * request on the background executor, then, if trading info is present, pushes each section to the
 * view in a fixed order. Modify and delete flags, fractional sell amounts and fund or ETF types
 * switch individual controls before the shared sections are shown. Missing text values are passed
 * as empty strings.
 */
package de.melretix.trading.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.model.business.request.GetAccountsRequestBm
import de.melretix.trading.contract.TradingConfirmationContract
import de.melretix.trading.utils.CBTradingUtils
import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import java.math.BigDecimal
import java.util.concurrent.Executor

internal class TradingConfirmationPresenter(
    private val accountFacade: CBAccountsFacade,
    private val loginCredentials: CBLoginCredentials?,
    private val tradingInfo: CCTradingInfo?,
    backgroundExecutor: Executor,
) :
    AbstractPresenter<TradingConfirmationContract.View>(
        backgroundExecutor,
        null
    ), TradingConfirmationContract.Presenter {

    private fun isFundOrEtf(tradingInfo: CCTradingInfo) =
        tradingInfo.securityType == SecurityTypeBm.FUND || tradingInfo.securityType == SecurityTypeBm.ETF

    /**
     * Buy orders always give false. A sell gives true when stock has a fractional part: 2.5 leaves
     * remainder 0.5 and gives true, while 3.00 leaves zero and gives false, since compareTo
     * ignores scale. A sell with null stock also gives true, because null is not equal to 0.
     */
    private fun hasFractionalAmount(tradingInfo: CCTradingInfo) =
        !tradingInfo.isBuyOrder && tradingInfo.stock?.remainder(BigDecimal.ONE)
            ?.compareTo(BigDecimal.ZERO) != 0

    override fun startPresenting() {

        val getAccountsReqBm =
            GetAccountsRequestBm(
                isCashTransfer = false,
                customerNumber = if (loginCredentials != null) CBLoginCredentials.deviceId else null
            )

        postToIo {
            // No callback is passed, so nothing in this presenter waits for or uses the accounts
            // result.
            accountFacade.getAccounts(
                request = getAccountsReqBm,
                callback = null
            )
        }

        tradingInfo?.let {
            // Each flag is checked on its own, so an order flagged both ways hides the
            // confirmation, shows the error and gets the close button.
            if (tradingInfo.isModifyOrder) view?.hideConfirmation()
            if (tradingInfo.isDeleteOrder) view?.showError()
            if (tradingInfo.isModifyOrder || tradingInfo.isDeleteOrder) {
                view?.showCloseButton()
            }

            when {
                // when takes the first true branch, so a fractional sale shows the cancel button
                // and skips the fund or ETF check.
                hasFractionalAmount(tradingInfo) -> view?.showCancelButton()
                isFundOrEtf(tradingInfo) -> {
                    view?.hideProgress()
                }
            }
            view?.showTradingInfo(tradingInfo)
            val orderInfo = tradingInfo.nextOrderInfo
            // The trade result is shown only for completed orders that also carry nextOrderInfo.
            if (tradingInfo.isCompleted && orderInfo != null) view?.showTradeResult(tradingInfo)

            view?.showAccountInfo(
                tradingInfo.stockExchangeName.orEmpty(),
                tradingInfo.stockExchangeFees ?: "n.a."
            )

            view?.showOrderSummary(
                tradingInfo.depotNo.orEmpty(),
                tradingInfo.accountNo.orEmpty(),
                tradingInfo.ownerName.orEmpty()
            )

            // While isDemoMode is set (it is set with the session TAN), the stored authCode is
            // shown instead of the order's TAN.
            val tan = if (loginCredentials?.isDemoMode == true) CBLoginCredentials.authCode else tradingInfo.tan
            view?.showConfirmation(
                tradingInfo.orderDate.orEmpty(),
                tradingInfo.orderTime.orEmpty(),
                tan.orEmpty()
            )

            // The bond flag is derived here from securityType, and stock is formatted before it is
            // passed.
            view?.showSecurityDetails(
                CBTradingUtils.isBuy(tradingInfo),
                tradingInfo.isCompleted,
                FormatterUtils.formatBigDecimalDigits(tradingInfo.stock, 2, 5),
                tradingInfo.securityType == SecurityTypeBm.BOND,
                tradingInfo.securityName.orEmpty(),
                tradingInfo.securityWkn.orEmpty()
            )


        }
    }

}
