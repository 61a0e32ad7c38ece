/*
 * Defines the settings screen's roles: the presenter starts the work, and the view toggles loading
 * and then shows either the settings or a PFM sync error.
 */
package de.melretix.settings.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface SettingsScreenContract {

    interface Presenter : CBBasePresenter<View> {
        fun startPresenting()
    }

    interface View : CBBaseView {

        fun showPfmSyncError()
        fun showSettings()
        fun hideLoading()
        fun showLoading()
    }
}
