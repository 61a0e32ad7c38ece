/*
 * Picks which confirmation the attached view shows from the consent type, and makes the view call
 * inside postToMain.
 */
package de.melretix.tpp.confirmation.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.tpp.confirmation.contract.TppConfirmationContract
import de.melretix.tpp.payment.model.TppConsentTypeVm
import java.util.concurrent.Executor

class TppConfirmationPresenter(
    uiExecutor: Executor,
    bgExecutor: Executor,
) : AbstractPresenter<TppConfirmationContract.View>(
    ioExecutor = bgExecutor,
    callbackExecutor = uiExecutor,
),
    TppConfirmationContract.Presenter {

    override fun startPresenting(consentType: TppConsentTypeVm) {
        postToMain {
            // Only AIS selects the AIS confirmation; every other consent type, PIS included, falls
            // through to the PIS confirmation.
            if (consentType == TppConsentTypeVm.AIS) {
                // The safe call makes this a no-op while no view is attached.
                view?.showAisConfirmation()
            } else {
                view?.showPisConfirmation()
            }
        }
    }
}
