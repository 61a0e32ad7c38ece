/*
 * Pairs the UUID screen with its presenter: startProcess begins the work, and the View is answered
 * through onUuidReceived, showFailure or onCancel.
 */
package de.melretix.tpp.uuid

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface TppDeviceUuidContract {

    interface View : CBBaseView {
        /**
         * uuid provided
         */
        fun onUuidReceived(deviceUuid: String)
        /**
         * failure
         */
        fun showFailure()

        fun onCancel()
    }

    interface Presenter : CBBasePresenter<View> {
        fun startProcess()
    }
}
