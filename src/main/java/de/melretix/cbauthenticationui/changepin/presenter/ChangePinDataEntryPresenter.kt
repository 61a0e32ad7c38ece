/*
 * Validates the PINs typed on the data-entry screen and reports at most one result to the attached
 * view.
 */
package de.melretix.cbauthenticationui.changepin.presenter

import de.melretix.cbauthenticationui.changepin.contract.ChangePinDataEntryContract
import de.melretix.core.utilities.Validators
import de.melretix.coreui.AbstractPresenter
import kotlinx.coroutines.CoroutineDispatcher

class ChangePinDataEntryPresenter(
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<ChangePinDataEntryContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), ChangePinDataEntryContract.Presenter {

    /**
     * Checks run in order and stop at the first failure, so with no view attached nothing is
     * reported. For example, oldPin "ab12" has four characters, so only showOldPinInvalid fires
     * and newPin is never checked.
     */
    override fun validatePins(oldPin: String, newPin: String, newPinConfirmed: String) {
        val pinLength = 5

        // PINs must be exactly five alphanumeric characters
        if (oldPin.length != pinLength || !Validators.matchesPattern(oldPin, "[a-zA-Z0-9]+")) {
            view?.showOldPinInvalid()
            return
        }
        if (newPin.length != pinLength || !Validators.matchesPattern(newPin, "[a-zA-Z0-9]+")) {
            view?.showNewPinInvalid()
            return
        }

        // newPinConfirmed gets no format check of its own, because it must equal a newPin that
        // already passed.
        if (newPin != newPinConfirmed) {
            view?.showPinMismatch()
        } else {
            view?.showPinsValid()
        }
    }
}
