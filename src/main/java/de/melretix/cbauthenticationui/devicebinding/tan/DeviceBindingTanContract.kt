package de.melretix.cbauthenticationui.devicebinding.tan

import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.devicebinding.view.model.BoundDeviceVm

/**
 * Splits the device-binding TAN screen into a passive View and a Presenter that handles a TAN for
 * a given DeviceRegistry.Action.
 */
interface DeviceBindingTanContract {

    interface View : CBBaseView {

        fun showTitle(title: String)

        fun showLoading()

        fun hideLoading()

        fun showSuccess(message: String)

        fun showError(message: String?)

        fun showConfirmation()

        fun close()

    }

    interface Presenter : CBBasePresenter<View> {

        fun handleAction(
            tan: String,
            action: DeviceRegistry.Action
        )

        fun showMessage(message: String?)

        fun submitTan(tan: String)

        fun updateDevice(tan: String, device: BoundDeviceVm)

        fun onCancel()

    }

}
