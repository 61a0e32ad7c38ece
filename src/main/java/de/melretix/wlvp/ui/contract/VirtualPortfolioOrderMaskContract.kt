package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

interface VirtualPortfolioOrderMaskContract {
    interface View : CBBaseView {

        fun showSecurity(security: SecurityIdentificationData, title: String)

        fun showSecurityInfo(name: String, shortIdentifier: String)

        /**
         * The balance arrives already formatted, while referentAmount stays a raw Double.
         */
        fun showBalance(balance: String, referentAmount: Double)

        fun showCurrency(currencyName: String)

        /**
         * Parameters named formatted are display-ready strings, and the view shows them unchanged.
         */
        fun showLimit(formatted: String)

        fun showMarketSecurity(security: CBMarketSecurity)

        fun showPriceInfo(name: String, shortIdentifier: String)
        fun close()
        fun showLimitOrder()
        fun showConfirmation()
        fun showDismiss()
        fun showInvalidInput()
        fun showQuantityError(quantity: String)
        fun showSuccess()

        fun showProgress()
        fun hideProgress()

        fun hideKeyboard()
        fun showTitle(title: String)
        fun showMarketOrder()
        fun showPrice(formatted: String)
        fun showTypeError(type: String)
        fun showValidity(formatted: String)
    }

    interface Presenter : CBBasePresenter<View> {

        fun onViewCreated()

        fun onOrderSubmit()

        fun onMarketOrderSelected()

        /**
         * security may be null.
         */
        fun onSecuritySelected(security: CBMarketSecurity?)

        /**
         * These handlers receive raw text as typed, so parsing and validation fall to the
         * presenter. Failures come back through showInvalidInput, showQuantityError or
         * showTypeError.
         */
        fun onTypeChanged(type: String)

        fun onQuantityChanged(quantity: String)

        fun onLimitChanged(limit: String)

        fun onValidityChanged(validity: String)

        fun onPriceChanged(price: String)
    }
}
