/*
 * Defines the limit-editing dialog's roles. The presenter receives the limit as raw entered text,
 * while the view opens the dialog and shows the limit as a BigDecimal.
 */
package de.melretix.settings.contract.alertdialogs

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import java.math.BigDecimal

interface NotificationEditLimitsContract {

    interface Presenter : CBBasePresenter<View> {

        fun onLimitEntered(limit: String)
    }

    interface View : CBBaseView {

        fun showLimit(limit: BigDecimal)

        fun showEditDialog()
    }
}
