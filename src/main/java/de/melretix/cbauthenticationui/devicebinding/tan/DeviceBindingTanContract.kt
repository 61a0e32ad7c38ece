/*
 * Defines how a device-binding TAN screen and its presenter talk. The presenter sends a
 * registration request or unbinds a device with a TAN, decrypts an SCA payload and handles a nonce
 * inquiry, with success and failure as separate calls. The results come back as View callbacks:
 * received nonce or TAN, confirmation, or the error cases.
 */
package de.melretix.cbauthenticationui.devicebinding.tan

import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.devicebinding.view.model.BoundDeviceVm

interface DeviceBindingTanContract {

    interface View : CBBaseView {

        fun onAuthenticationNonceReceived(nonce: String)

        fun showErrorAlert()

        fun showUnknownError()

        fun onTanReceived(tan: String?)

        fun onDeviceBindingFailed(errorMessage: String)

        fun showConfirmation()

        fun showPhoneNumberError()

        fun showAlreadyRegistered()

    }

    interface Presenter : CBBasePresenter<View> {

        fun sendRegistrationRequest(
            tan: String,
            action: DeviceRegistry.Action
        )

        fun decryptScaPayload(payload: String?)

        fun processNonceInquirySuccess(nonce: String)

        fun unbindDevice(tan: String, boundDeviceVm: BoundDeviceVm)

        fun processNonceInquiryFailure()

    }

}
