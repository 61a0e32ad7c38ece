/*
 * Presents an editing form for one watchlist position, keeps its purchase figures in euro, and
 * saves the result. The view reports each field edit through an on...Changed callback, which
 * writes the parsed value into watchlistItem and then redraws the derived fields from that item.
 * Total value, euro purchase rate and both fee fields are derived from buyPrice, buyExchangeRate,
 * securityNominalAmount and feeAmount. onViewReady must run first so that the stored purchase date
 * and the currency-dependent layout are applied. onSaveClicked validates the item, then either
 * stores it locally or sends it through the mediator, depending on its watchlistId.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.contract.WatchlistItemUpdateContract
import de.melretix.wlvp.ui.mapper.WatchlistItemVmMapper

import java.math.BigDecimal
import java.util.Calendar

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchlistItemUpdatePresenter(
    watchlistItem: WatchlistItemBm,
    private val watchlistMediator: CBWatchlistMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<WatchlistItemUpdateContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), WatchlistItemUpdateContract.Presenter {

    /**
     * This is the last fee typed into the foreign-currency field, kept so that a later change of
     * the currency rate can convert it to euro again.
     */
    private var parsedFee: Double? = null
    /**
     * Every edit writes to this field, and the save sends this field, rather than the constructor
     * argument.
     */
    private val watchlistItem = watchlistItem.copy()
    /**
     * The unit is fixed at construction; onSecurityPicked changes the currency but not this unit.
     */
    private var priceUnit: String? = watchlistItem.idUnitPrice
    /**
     * This holds the current time until onViewReady parses the stored purchase date; onSaveClicked
     * writes it back as yyyy-MM-dd.
     */
    private var purchaseDate: Calendar = Calendar.getInstance()

    /**
     * Currency securities always get the fee and rate fields. Other securities show fees only when
     * priced in EUR, and otherwise show the euro conversion. An empty currency string falls into
     * that non-EUR branch.
     */
    private fun updateCurrencyFields(currency: String) = if (isCurrencyType()) {
        view?.showFees()
        view?.hideEuroConversion()
        view?.showCurrencyRate()
    } else {
        when (currency) {
            "EUR" -> {
                view?.showFees()
                view?.hideEuroConversion()
            }
            else -> {
                view?.hideFees()
                view?.showEuroConversion()
            }
        }
    }

    /**
     * Converts the purchase price into euro. For example, a price of 110 at a rate of 1.1 shows
     * 100.00. A zero rate shows an empty field instead of a Double division result of Infinity.
     */
    private fun updateExchangeRate(bm: WatchlistItemBm) {
        if (bm.buyExchangeRate.toDouble() == 0.0) {
            view?.showEurPurchaseRate("")
            return
        }
        val exchangeRate = bm.buyPrice.toDouble() / bm.buyExchangeRate.toDouble()
        view?.showEurPurchaseRate((FormatterUtils.formatTwoDecimals(exchangeRate)))
    }

    /**
     * Computes the euro purchase amount and writes it into the view. The fee is already held in
     * euro, so it is added after the division by the rate.
     */
    private fun updateTotalValue(bm: WatchlistItemBm) {
        val unitsDouble = bm.securityNominalAmount.toDouble()
        val valueDouble = bm.buyPrice.toDouble()
        // EUR items always use rate 1, whatever buyExchangeRate holds.
        val exchangeRate = if (bm.currency?.value().equals("EUR"))
            1.0 else bm.buyExchangeRate.toDouble()
        val feeDouble = bm.feeAmount.toDouble()

        // Currencies skip the price check because their formula does not use the price. Any other
        // zero input blanks the field.
        if (unitsDouble != 0.0 && exchangeRate != 0.0 && (valueDouble != 0.0 || isCurrencyType())) {
            // The percent check comes first, so a percent-priced stock uses the percent formula.
            when {
                isPercentType(priceUnit) -> {
                    // For example, 5000 nominal at 98 percent and rate 1 gives 4900, and a fee of
                    // 10 makes 4910.00.
                    val totalValuePercentType =
                        (unitsDouble.times(valueDouble) / 100) / exchangeRate + feeDouble
                    view?.showPurchaseAmount((FormatterUtils.formatTwoDecimals(totalValuePercentType)))
                }
                watchlistItem.type == SecurityType.STOCKS || watchlistItem.type == SecurityType.INDICES -> {
                    // For example, 10 units at 110 and rate 1.1 give 1000, and a fee of 5 makes
                    // 1005.00.
                    val totalValueStocksType = unitsDouble.times(valueDouble) / exchangeRate + feeDouble
                    view?.showPurchaseAmount((FormatterUtils.formatTwoDecimals(totalValueStocksType)))
                }
                isCurrencyType() -> {
                    // The amount is the units in euro plus the fee.
                    val totalValueCurrencyType = unitsDouble.div(exchangeRate) + (feeDouble)
                    view?.showPurchaseAmount((FormatterUtils.formatTwoDecimals(totalValueCurrencyType)))
                }
                watchlistItem.type == SecurityType.FUNDS -> {
                    // The fee is not added for funds.
                    val totalValueFundsType = unitsDouble.times(valueDouble) / exchangeRate
                    view?.showPurchaseAmount((FormatterUtils.formatTwoDecimals(totalValueFundsType)))
                }
                else -> {
                    val totalValueOtherTypes = unitsDouble.times(valueDouble) / exchangeRate + feeDouble
                    view?.showPurchaseAmount((FormatterUtils.formatTwoDecimals(totalValueOtherTypes)))
                }
            }
        } else {
            view?.showPurchaseAmount("")
        }
    }

    /**
     * Shows the foreign fee in euro; a zero rate leaves the field empty.
     */
    private fun updateFeeDisplay(exchangeRate: Double, feeDouble: Double) = if (exchangeRate == 0.0) {
        view?.showFeeInEuro("")
    } else {
        view?.showFeeInEuro((FormatterUtils.formatTwoDecimals(feeDouble / exchangeRate)))
    }

    private fun updateValueDisplay(exchangeRate: Double, feeDouble: Double) {
        // Turns the euro fee back into the foreign currency. For example, a fee of 5 at rate 1.1
        // shows 5.50.
        view?.showFeeInForeignCurrency(FormatterUtils.formatTwoDecimals(feeDouble * exchangeRate))
    }

    private fun isCurrencyType() = watchlistItem.type == SecurityType.CURRENCIES

    private fun isPercentType(priceUnit: String?) = "percent" == priceUnit

    /**
     * Stores a new rate, then refreshes every value derived from it: the euro fee, the euro
     * purchase rate and the total.
     */
    private fun applyCurrencyRate(decimal: BigDecimal) {
        watchlistItem.buyExchangeRate = decimal
        // parsedFee stays null until onFeeInForeignCurrencyChanged has run, so the fee display is
        // not refreshed before that.
        parsedFee?.let {
            updateFeeDisplay(watchlistItem.buyExchangeRate.toDouble(), it)
        }
        updateExchangeRate(watchlistItem)
        updateTotalValue(watchlistItem)
    }

    /**
     * Each view call is switched to mainDispatcher. The activity indicator is cleared on both
     * success and failure.
     */
    private fun sendUpdateWatchListItemRequest() {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            when (val result = watchlistMediator.updateItem(watchlistItem)) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showItemSaved(watchlistItem.watchlistId)
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showSaveError(result.exception.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Returns the currency filtered by price unit. The raw currency and this filtered currency are
     * shown side by side, and the layout is set by the price type.
     */
    private fun updateCurrency(priceUnit: String?, currency: CBCurrency?) = CBMarketDataUtils.getFilteredCurrency(
        priceUnit,
        currency
    ).also {
        view?.showPriceAndCurrency(currency?.value() ?: "", it?.value() ?: "")
        when {
            isPercentType(priceUnit) -> {
                // Percent-priced items clear the form before showing the purchase rate field.
                view?.clearForm()
                view?.showPurchaseRate()
            }
            isCurrencyType() -> {
                view?.showQuantityLabel(currency?.value() ?: "")
                view?.hidePurchaseRate()
            }
            else -> {
                view?.showDateError(currency?.value() ?: "")
                view?.showPurchaseRate()
            }
        }
        updateCurrencyFields(currency?.value() ?: "")
    }

    /**
     * Used for items that have no server id. It reports the item as saved once saveItem returns,
     * without inspecting any result.
     */
    private fun updateLocalWatchlist() {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            watchlistMediator.saveItem(watchlistItem)
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                view?.showItemSaved(watchlistItem.watchlistId)
            }
        }
    }

    /**
     * Sets the form up from the stored item. An unparsable or missing purchase date falls back to
     * the current time.
     */
    override fun onViewReady() {
        purchaseDate = CCDateFormatter.parseCalendar(
            watchlistItem.purchaseDate,
            "yyyy-MM-dd"
        ) ?: Calendar.getInstance()

        view?.showItemVm(WatchlistItemVmMapper().transform(watchlistItem))
        view?.showSecurityNameAndWkn(watchlistItem.securityShortName ?: "", watchlistItem.wkn ?: "")

        view?.showStockExchangeName(watchlistItem.stockExchangeName ?: "")

        updateCurrency(priceUnit, watchlistItem.currency)

        // Fills the foreign-fee field from the stored euro fee before the derived rate and total
        // are drawn.
        updateValueDisplay(
            watchlistItem.buyExchangeRate.toDouble(),
            watchlistItem.feeAmount.toDouble()
        )
        updateExchangeRate(watchlistItem)
        updateTotalValue(watchlistItem)
    }

    /**
     * The input is parsed to a Double, and its string form becomes the new euro fee; the
     * foreign-fee field and the total then follow it.
     */
    override fun onFeeInEuroChanged(feeInEuro: String) {
        watchlistItem.feeAmount = FormatterUtils.parseDoubleValue(feeInEuro).toString().toBigDecimal()
        updateValueDisplay(watchlistItem.buyExchangeRate.toDouble(), watchlistItem.feeAmount.toDouble())
        updateTotalValue(watchlistItem)
    }

    override fun onStockExchangeClicked() {
        val data = SecurityIdentificationData(
            watchlistItem.securityCodeType ?: "",
            watchlistItem.securityCode ?: ""
        )
        // The selector receives the item's security code pair and its current notation. An empty
        // string stands in for any missing value.
        view?.showMarketVenueSelector(data, watchlistItem.idNotation ?: "")
    }

    override fun onCurrencyRateChanged(currencyRate: String) {
        FormatterUtils.parseDoubleValue(currencyRate).toString().toBigDecimal().let {
            applyCurrencyRate(it)
        }
    }

    /**
     * A zero or unparsable entry makes the total blank until a valid number is typed.
     */
    override fun onUnitsChanged(units: String) {
        watchlistItem.securityNominalAmount = FormatterUtils.parseDoubleValue(units).toString().toBigDecimal()
        updateTotalValue(watchlistItem)
    }

    /**
     * The euro purchase rate depends on the price, so it is refreshed together with the total.
     */
    override fun onPurchaseRateChanged(purchaseRate: String) {
        watchlistItem.buyPrice = FormatterUtils.parseDoubleValue(purchaseRate).toString().toBigDecimal()
        updateExchangeRate(watchlistItem)
        updateTotalValue(watchlistItem)
    }

    override fun onFeeInForeignCurrencyChanged(feeInForeignCurrency: String) {
        parsedFee = FormatterUtils.parseDoubleValue(feeInForeignCurrency)
        parsedFee?.let { parsedFee ->
            val feeDouble = parsedFee.toDouble()
            val exchangeRate = watchlistItem.buyExchangeRate.toDouble()
            updateFeeDisplay(exchangeRate, feeDouble)
            val feeAmount = if (feeDouble == 0.0 || exchangeRate == 0.0) {
                BigDecimal.ONE.also {
                    applyCurrencyRate(it)
                }
            } else {
                // The euro fee is the foreign fee divided by the rate. For example, a fee of 6 at
                // rate 2 stores 3.0.
                BigDecimal((feeDouble.div(exchangeRate).toString()))
            }
            watchlistItem.feeAmount = feeAmount
            updateTotalValue(watchlistItem)
        }
    }

    /**
     * Unit and price errors are collected so that both can be shown together. A missing currency
     * rate stops the save at once.
     */
    override fun onSaveClicked() {
        var error = false
        if (watchlistItem.securityNominalAmount.toDouble() == 0.0) {
            view?.showUnitsError()
            error = true
        }
        if (watchlistItem.buyPrice.toDouble() == 0.0 && !isCurrencyType()) {
            view?.showPurchaseRateError()
            error = true
        }
        // A null currency compares unequal to EUR here, so it also requires a nonzero rate.
        if (!watchlistItem.currency?.value().equals("EUR") &&
            watchlistItem.buyExchangeRate.toDouble() == 0.0
        ) {
            view?.showCurrencyRateError()
            return
        }
        if (error) {
            return
        }
        watchlistItem.purchaseDate = CCDateFormatter.formatMillisInDefaultZone(
            purchaseDate.timeInMillis,
            "yyyy-MM-dd"
        )
        // An id of -1 is saved locally; any other id is sent to the server as an update.
        if (-1L == watchlistItem.watchlistId) {
            updateLocalWatchlist()
        } else {
            sendUpdateWatchListItemRequest()
        }
    }

    override fun onDateClicked() {
        view?.showDatePicker(purchaseDate)
    }

    override fun onSecurityPicked(security: CBMarketSecurity?) {
        // A null security, or one without a currency, leaves the item unchanged.
        val currency = security?.currency ?: return
        watchlistItem.stockExchangeId = security.stockExchangeCode
        watchlistItem.stockExchangeName = security.stockExchangeName
        watchlistItem.currency = currency
        // From here on the security is identified by its default notation, stored both as
        // securityCode and as idNotation.
        watchlistItem.securityCodeType = "ID_NOTATION"
        watchlistItem.securityCode = security.defaultIdnotation
        watchlistItem.idNotation = security.defaultIdnotation
        // A non-EUR security keeps the previously entered rate.
        val exchangeRate = if (watchlistItem.currency == CBCurrency.EUR) BigDecimal.ONE else watchlistItem.buyExchangeRate
        watchlistItem.buyExchangeRate = exchangeRate

        view?.showStockExchangeName(security.stockExchangeName ?: "")
        updateCurrency(priceUnit, currency)
        updateTotalValue(watchlistItem)
    }
}
