/*
 * Pairs a PIN-entry view with a presenter that checks the old, new and confirmed PIN and reports
 * the result through the view callbacks.
 */
package de.melretix.cbauthenticationui.changepin.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface ChangePinDataEntryContract {
    interface View : CBBaseView {
        fun showPinMismatch()
        fun showPinsValid()
        fun showOldPinInvalid()
        fun showNewPinInvalid()
    }

    interface Presenter : CBBasePresenter<View> {
        fun validatePins(oldPin: String, newPin: String, newPinConfirmed: String)
    }

    enum class InvalidPinTypes {
        PIN_LENGTH_INVALID,
        PIN_COMPOSITION_INVALID,
    }
}
