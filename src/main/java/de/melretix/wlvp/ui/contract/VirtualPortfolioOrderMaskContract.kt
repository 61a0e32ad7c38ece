package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

interface VirtualPortfolioOrderMaskContract {
    interface View : CBBaseView {

        fun showSecurityInfo(security: SecurityIdentificationData, idNotation: String)

        fun setBuyCurrencies(sourceCurrency: String, tagetCurrency: String)

        /**
         * The portfolio name arrives as text, while the available liquidity stays a raw Double.
         */
        fun setPortfolioInfo(portfolioName: String, availableLiquidity: Double)

        fun setCurrencyUnit(currency: String)

        /**
         * The String parameters are display-ready strings, and the view shows them unchanged.
         */
        fun setPriceUnit(currency: String)

        fun showSecurityDetails(security: CBMarketSecurity)

        fun setSellCurrencies(sourceCurrency: String, tagetCurrency: String)
        fun hideEuroFees()
        fun hideForeignFees()
        fun hideQuantityFields()
        fun hideUnitLabel()
        fun showCurrencyRateError()
        fun setFee(formatted: String)
        fun showEuroFees()

        fun showForeignFees()
        fun showPercentUnit()

        fun showPurchaseRateError()
        fun setStockExchangeName(stockExchangeName: String)
        fun showUnitsError()
        fun setPrice(formatted: String)
        fun setRate(formatted: String)
        fun setTotal(formatted: String)
    }

    interface Presenter : CBBasePresenter<View> {

        fun startPresenting()

        fun validateOrderMask()

        fun showSecurityInfo()

        /**
         * security may be null.
         */
        fun onSecurityLoaded(security: CBMarketSecurity?)

        /**
         * These handlers receive raw text as typed, so parsing and validation fall to the
         * presenter. Failures come back through showUnitsError, showPurchaseRateError or
         * showCurrencyRateError.
         */
        fun onFeeInEuroChanged(feeInEuro: String)

        fun onUnitsChanged(units: String)

        fun onForeignFeeChanged(feeInForeignCurrency: String)

        fun onCurrencyRateChanged(currencyRate: String)

        fun onPurchaseRateChanged(purchaseRate: String)
    }
}
