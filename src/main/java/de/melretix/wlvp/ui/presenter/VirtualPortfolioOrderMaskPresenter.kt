/*
 * Drives the buy or sell order form of a virtual portfolio. startPresenting loads a snapshot
 * header for the security and stores its price unit, exchange code, notation and currency.
 * applyCurrency then uses that state to choose which unit, quantity and fee fields the view shows.
 * Each edit to units, purchase rate, fees or currency rate writes into the shared orderMask and
 * recomputes the total through calculateTotal, which picks its formula from isBuy, priceUnit and
 * the security type. validateOrderMask is separate and only flags fields still at zero.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.formatter.formatFourDecimals
import de.melretix.core.formatter.formatTwoDecimals
import de.melretix.core.formatter.parseDoubleValue
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.ui.contract.VirtualPortfolioOrderMaskContract
import de.melretix.wlvp.ui.model.VpOrderMaskBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class VirtualPortfolioOrderMaskPresenter(
    private val isBuy: Boolean,
    securityInfo: SecurityIdentificationData,
    private val portfolio: VirtualPortfolioBm,
    private val marketDataMediator: CBMarketDataMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<VirtualPortfolioOrderMaskContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), VirtualPortfolioOrderMaskContract.Presenter {

    /**
     * Mutable holder for every user input. securityInfo.securityType is overwritten after the
     * snapshot loads, and that value decides the formula branch in calculateTotal.
     */
    private var orderMask = VpOrderMaskBm(
        securityInfo = securityInfo
    )

    private var stockExchangeCode: String? = null
    private var idNotation: String? = null
    private var currencyCode: String? = null
    /**
     * Only compared with "percent" in isPercent. While it is null, percent pricing is never
     * assumed.
     */
    private var priceUnit: String? = null

    override fun startPresenting() {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            val securityCode = orderMask.securityInfo.securityCode
            val securityCodeType = orderMask.securityInfo.securityCodeType
            // The code type is uppercased with the German locale. A null or unknown value makes
            // valueOf throw, so the request falls back to WKN.
            val type: SecurityCodeType = try {
                SecurityCodeType.valueOf(securityCodeType?.uppercase(Locale.GERMAN) ?: "")
            } catch (e: Exception) {
                SecurityCodeType.WKN
            }
            when (val result = marketDataMediator.requestMarketData(
                CustomizedSnapshotRequest(
                    securityCode = securityCode,
                    securityCodeType = type,
                    requestType = CustomizedSnapshotRequestTypeBm.SNAPSHOT_HEADER
                )
            )) {
                is ResultData.Success -> {
                    // Fields are set before applyCurrency runs, because applyCurrency reads
                    // priceUnit and the security type to pick the layout.
                    withContext(mainDispatcher) {
                        view?.showSecurityDetails(result.value)
                        priceUnit = result.value.unitPrice
                        orderMask.securityInfo.securityType = result.value.securityType
                        stockExchangeCode = result.value.stockExchangeCode
                        idNotation = result.value.defaultIdnotation
                        setCurrencyCode(result.value.currency?.name ?: "")
                        view?.setPrice(result.value.price.formatFourDecimals())
                        // A null snapshot price leaves the purchase rate the mask already holds.
                        result.value.price?.let {
                            orderMask.purchaseRate = it
                        }
                        applyCurrency(result.value.currency)
                        view?.setActivityIndicator(false)
                    }
                }
                is ResultData.Failure -> {
                    // On failure nothing is stored, so priceUnit and currencyCode stay null and
                    // the view keeps its unconfigured fields.
                    withContext(mainDispatcher) {
                        CCLogger.error(
                            "CBMarketDataMediatorImpl",
                            "Price streaming error: ${result.exception}"
                        )
                        view?.setActivityIndicator(false)
                    }
                }
            }
        }
    }

    fun setCurrencyCode(currencyCode: String?) {
        this.currencyCode = currencyCode
    }

    override fun showSecurityInfo() {
        view?.showSecurityInfo(orderMask.securityInfo, idNotation ?: "")
    }

    /**
     * The EUR fee is stored, then shown converted to foreign currency by multiplying by the rate.
     * For example, 5 EUR at rate 1.1 is shown as 5.50.
     */
    override fun onFeeInEuroChanged(feeInEuro: String) {
        orderMask.feeInEur = feeInEuro.parseDoubleValue()
        updateFee(orderMask.currencyRate, orderMask.feeInEur)
        calculateTotal(orderMask)
    }

    private fun applyCurrency(currency: CBCurrency?) {
        // The currency derived from the price unit becomes the target currency passed to the view.
        val filteredCurrency: CBCurrency? = CBMarketDataUtils.getFilteredCurrency(
            priceUnit,
            currency
        )

        view?.setPortfolioInfo(portfolio.virtualPortfolioName, portfolio.availableLiquidity)

        val sourceCurrency = currency?.value() ?: ""
        val targetCurrency = filteredCurrency?.value() ?: ""

        if (isBuy) {
            view?.setBuyCurrencies(
                sourceCurrency = sourceCurrency,
                tagetCurrency = targetCurrency
            )
        } else {
            view?.setSellCurrencies(
                sourceCurrency = sourceCurrency,
                tagetCurrency = targetCurrency
            )
        }

        when {
            // Percent is checked first, so a percent-quoted currency security still gets the
            // percent layout.
            isPercent() -> {
                view?.showPercentUnit()
                view?.hideQuantityFields()
            }
            isCurrencyType() -> {
                view?.setCurrencyUnit(sourceCurrency)
                view?.hideUnitLabel()
            }
            else -> {
                view?.setPriceUnit(sourceCurrency)
                view?.hideQuantityFields()
            }
        }
        // Only an exact "EUR" source currency shows the euro fee fields. Any other value,
        // including an empty one, shows the foreign fee fields.
        updateEuroVisibility(currency?.value() ?: "")
    }

    private fun updateEuroVisibility(currency: String) {
        if (currency == "EUR") {
            view?.hideForeignFees()
            view?.showEuroFees()
        } else {
            view?.showForeignFees()
            view?.hideEuroFees()
        }
    }

    private fun isCurrencyType() = orderMask.securityInfo.securityType == SecurityType.CURRENCIES

    /**
     * equals on a nullable String returns false for null, and the match is case-sensitive.
     */
    private fun isPercent() = priceUnit.equals("percent")


    override fun onPurchaseRateChanged(purchaseRate: String) {
        orderMask.purchaseRate = purchaseRate.parseDoubleValue()
        calculateTotal(orderMask)
    }

    /**
     * A null security, or one without a currency, is ignored completely. This path does not update
     * priceUnit or securityType.
     */
    override fun onSecurityLoaded(security: CBMarketSecurity?) {
        if (security != null) {
            when (val securityCurrency = security.currency) {
                null -> {
                    return
                }
                else -> {
                    stockExchangeCode = security.stockExchangeCode
                    idNotation = security.defaultIdnotation
                    currencyCode = securityCurrency.name
                    view?.setStockExchangeName(security.stockExchangeName ?: "")
                    view?.setPrice(security.price.formatFourDecimals())
                    applyCurrency(securityCurrency)
                }
            }
        }
    }

    override fun onUnitsChanged(units: String) {
        orderMask.units = units.parseDoubleValue()
        calculateTotal(orderMask)
    }

    /**
     * Worked examples use a non-EUR rate of 1.25 and a fee of 2. A stock with 10 units at 50 gives
     * 10*50/1.25+2 = 402.00 on a buy and 398.00 on a sell, because the fee is negated. A percent
     * quote of 98 on 1000 units gives 980/1.25+2 = 786.00. A currency security with 100 units
     * gives 80+2 = 82.00. Funds leave the fee out: 10*50/1.25 = 400.00.
     */
    private fun calculateTotal(orderMask: VpOrderMaskBm) {
        val units = orderMask.units
        val price = orderMask.purchaseRate
        val currencyCode = currencyCode

        // An EUR currency code forces a rate of 1 and ignores the entered rate. A null code does
        // not equal "EUR", so the entered rate is used.
        val rate = if (currencyCode.equals("EUR")) {
            1.0
        } else {
            orderMask.currencyRate //rate
        }

        val fee = if (isBuy) orderMask.feeInEur else -orderMask.feeInEur

        // Zero units or a zero rate blanks the total, which also keeps the formulas below from
        // dividing by zero.
        if (units == 0.0 || rate == 0.0) {
            view?.setTotal("")
        } else if (price != 0.0 || isCurrencyType()) {
            if (isPercent()) {
                // price is quoted in percent
                val total = (units * price / 100) / rate + fee
                view?.setTotal(total.formatTwoDecimals())
            } else if (orderMask.securityInfo.securityType == SecurityType.STOCKS || orderMask.securityInfo.securityType == SecurityType.INDICES) {
                val total = units * price / rate + fee
                view?.setTotal(total.formatTwoDecimals())
            } else if (isCurrencyType()) {
                val total = (units / rate) + fee
                view?.setTotal(total.formatTwoDecimals())
            } else if (orderMask.securityInfo.securityType == SecurityType.FUNDS) {
                val total = (units * price) / rate
                view?.setTotal(total.formatTwoDecimals())
            } else {
                val total = units * price / rate + fee
                view?.setTotal(total.formatTwoDecimals())
            }
        } else {
            view?.setTotal("")
        }
    }

    /**
     * Shows the foreign fee converted to EUR, for example 11 / 1.1 = 10.00. A zero rate blanks the
     * field.
     */
    private fun updateRate(currencyRate: Double, feeInForeignCurrency: Double) {
        if (currencyRate == 0.0) {
            view?.setRate("")

        } else {
            view?.setRate((feeInForeignCurrency / currencyRate).formatTwoDecimals())
        }
    }

    private fun updateFee(currencyRate: Double, feeInEur: Double) {
        // No zero guard is needed, because the rate is only a multiplier here.
        view?.setFee((feeInEur * currencyRate).formatTwoDecimals())

    }

    override fun onForeignFeeChanged(feeInForeignCurrency: String) {
        orderMask.feeInForeignCurrency = feeInForeignCurrency.parseDoubleValue()
        updateRate(orderMask.currencyRate, orderMask.feeInForeignCurrency)
        // The EUR fee is recomputed from the foreign fee, so calculateTotal sees the same value
        // that updateRate just displayed.
        orderMask.feeInEur = orderMask.feeInForeignCurrency / orderMask.currencyRate
        calculateTotal(orderMask)
    }


    /**
     * The checks are independent, so every applicable error is shown at once. The purchase rate
     * may be zero for currency securities, matching calculateTotal.
     */
    override fun validateOrderMask() {
        if (orderMask.units == 0.0) {
            view?.showUnitsError()
        }
        if (orderMask.purchaseRate == 0.0 && !isCurrencyType()) {
            view?.showPurchaseRateError()
        }
        if (orderMask.currencyRate == 0.0) {
            view?.showCurrencyRateError()
        }
    }

    /**
     * orderMask.feeInEur is not recomputed here. The total keeps the EUR fee from the last fee
     * edit, while the rate field is refreshed from the foreign fee.
     */
    override fun onCurrencyRateChanged(currencyRate: String) {
        orderMask.currencyRate = currencyRate.parseDoubleValue()
        updateRate(orderMask.currencyRate, orderMask.feeInForeignCurrency)
        calculateTotal(orderMask)
    }

    companion object
}
