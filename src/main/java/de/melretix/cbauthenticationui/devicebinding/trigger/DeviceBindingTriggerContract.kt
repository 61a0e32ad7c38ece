/*
 * Pairs a view with a presenter that counts user interactions with the device-binding prompt and
 * stores whether it is disabled.
 */
package de.melretix.cbauthenticationui.devicebinding.trigger

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface DeviceBindingTriggerContract {

    interface Presenter : CBBasePresenter<View> {

        fun incrementUserInteractionCount()

        fun setDisabled(isDisabled: Boolean)
    }

    interface View : CBBaseView
}
