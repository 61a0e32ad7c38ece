/*
 * Declares the view and presenter pair for a form that records the purchase data of a watchlist
 * item. The presenter receives the raw text of the fee, purchase rate, units and currency rate
 * fields, the picked security, and clicks on date, stock exchange and save. It replies with
 * formatted strings, per-field errors, and show or hide calls for the fee, euro conversion and
 * purchase rate sections. The form is filled at once through showItemVm or emptied through
 * clearForm.
 */
package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.wlvp.ui.model.WatchlistItemVm
import java.util.Calendar

interface WatchlistItemUpdateContract {
    interface View : CBBaseView {
        /**
         * Takes the form model that WatchlistItemVmMapper builds from an item, with every value
         * already a display string.
         */
        fun showItemVm(data: WatchlistItemVm)

        fun showItemSaved(itemId: Long)
        fun showStockExchangeName(stockExchangeName: String)

        fun showQuantityLabel(label: String)

        fun showFeeInForeignCurrency(feeInForeignCurrency: String)
        fun showFeeInEuro(feeInEuro: String)
        fun showFees()
        fun showSaveError(message: String?)
        fun showEurPurchaseRate(eurPurchaseRate: String)
        fun showPurchaseAmount(purchaseAmount: String)

        fun showCurrencyRate()
        fun showPurchaseRateError()
        /**
         * The purchase rate is shown and hidden through these two calls, so the presenter decides
         * whether the security type needs it.
         */
        fun showPurchaseRate()
        fun hidePurchaseRate()

        fun hideEuroConversion()
        fun hideFees()

        fun clearForm()
        fun showMarketVenueSelector(
            securityIdData: SecurityIdentificationData,
            name: String
        )

        fun showPriceAndCurrency(price: String, currency: String)
        /**
         * Shows the security's short name and its WKN.
         */
        fun showSecurityNameAndWkn(securityName: String, wkn: String)

        /**
         * Receives the Calendar the date picker opens with.
         */
        fun showDatePicker(calendar: Calendar)
        fun showDateError(message: String)
        fun showEuroConversion()
        fun showUnitsError()
        fun showCurrencyRateError()
    }

    interface Presenter : CBBasePresenter<View> {
        fun onFeeInEuroChanged(feeInEuro: String)
        fun onFeeInForeignCurrencyChanged(feeInForeignCurrency: String)
        fun onPurchaseRateChanged(purchaseRate: String)
        /**
         * The picked security may be null.
         */
        fun onSecurityPicked(selected: CBMarketSecurity?)
        fun onSaveClicked()
        /**
         * Receives the units field's current text;
         * onCurrencyRateChanged works the same way for its field.
         */
        fun onUnitsChanged(units: String)
        fun onStockExchangeClicked()
        fun onDateClicked()
        fun onCurrencyRateChanged(currencyRate: String)
        fun onViewReady()
    }
}
