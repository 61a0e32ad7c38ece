/*
 * Declares a history view that shows mapped rows, a nullable error or an empty list, and a
 * presenter typed to it.
 */
package de.melretix.mdalerts.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.mdalerts.model.AlertCenterPresentationModel

/**
 * A class with no members of its own, used only to hold the nested interfaces.
 */
class AlertsHistoryContract {
    interface View : CBBaseView {
        fun showHistory(models: List<AlertCenterPresentationModel>)
        fun showError(error: ErrorResponseBm?)
        fun showEmptyList()
    }

    interface Presenter : CBBasePresenter<View>
}
