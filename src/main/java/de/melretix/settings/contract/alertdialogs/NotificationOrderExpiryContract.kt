/*
 * Defines the order-expiry picker's roles: the view opens a period picker and shows the chosen
 * period, and the presenter hears which entry was picked.
 */
package de.melretix.settings.contract.alertdialogs

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.settings.view.model.OrderExpiryPeriod

interface NotificationOrderExpiryContract {

    interface Presenter : CBBasePresenter<View> {

        /**
         * The selection arrives as a list index, while the view is later handed an
         * OrderExpiryPeriod value.
         */
        fun onExpiryPeriodSelected(position: Int)
    }

    interface View : CBBaseView {

        fun showPeriodPicker()

        fun showSelectedPeriod(position: OrderExpiryPeriod)
    }
}
