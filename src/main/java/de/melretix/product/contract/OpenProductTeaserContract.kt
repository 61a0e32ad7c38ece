/*
 * Declares the presenter and view for the product teaser: the presenter reacts to loading, details
 * and account creation clicks, and the view shows titles, CRM user info, one of two footers,
 * progress, errors or the next step.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.common.ProductConfiguration

interface OpenProductTeaserContract {

    interface Presenter : CBBasePresenter<View> {

        fun onDetailsClicked()

        fun onCreateAccountClicked()

        fun onLoad()

        /**
         * Maps one configuration to another, so a teaser configuration is derived from the one
         * passed in.
         */
        fun getTeaserConfiguration(configuration: ProductConfiguration): ProductConfiguration
    }

    interface View : CBBaseView {

        fun showNewCustomerTitle()

        fun showUserInfoError()

        fun showTitle(title: String)

        fun showMessage(message: String)

        fun showCrmUserInfo(crmUserInfo: CrmUserInfoResponseBm)

        fun showUnlimitedAccountFooter()

        fun showNextStep()

        fun showCurrentAccountFooter()

        fun showProgress()

        fun updateContainerTitle()

        fun showError()
    }
}
