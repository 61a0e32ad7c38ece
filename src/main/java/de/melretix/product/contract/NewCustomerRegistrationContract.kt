/*
 * Declares the presenter and view for the new customer registration screen: the presenter handles
 * continue and supplies product configurations, while the view shows promo titles, a banner and a
 * message, and toggles the current account and depot links.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration

interface NewCustomerRegistrationContract {

    interface Presenter : CBBasePresenter<View> {

        fun onContinue()

        /**
         * Returns a configuration for the given product instead of updating the view.
         */
        fun getProductConfiguration(product: Product): ProductConfiguration
    }

    interface View : CBBaseView {

        fun showPromoTitles(values: Map<String, String>)

        fun showBannerImage(imageUrl: String)

        fun setCurrentAccountLinkVisible(visible: Boolean)

        fun setDepotLinkVisible(visible: Boolean)

        fun showNewCustomerMessage(message: String?)

        /**
         * Shows the welcome text for new customers; the text may be null or blank.
         */
        fun bindWelcomeText(welcomeText: String?)
    }
}
