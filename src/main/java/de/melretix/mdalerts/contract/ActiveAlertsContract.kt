/*
 * Declares what a view listing active alerts must offer (rows, permission to add, single removal,
 * a nullable error and two separate empty states) and binds a presenter to that view type through
 * CBBasePresenter.
 */
package de.melretix.mdalerts.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.mdalerts.model.AlertCenterPresentationModel

interface ActiveAlertsContract {
    interface View : CBBaseView {
        fun showAlerts(models: List<AlertCenterPresentationModel>)
        fun setCanAddAlert(canAddAlert: Boolean)
        /**
         * Removes one row by its Long id instead of pushing a fresh list.
         */
        fun removeAlert(alertId: Long)
        fun showError(error: ErrorResponseBm?)
        fun showEmptyState()
        fun showNoAlerts()
    }

    interface Presenter : CBBasePresenter<View>
}
