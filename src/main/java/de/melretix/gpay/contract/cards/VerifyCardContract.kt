/*
 * Declares a card verification flow. The presenter submits a card and verifies a code, and the
 * view shows loading, code input and errors and can finish with an activation code. The listener
 * handles the cancel, retry, verified and activation-code outcomes.
 */
package de.melretix.gpay.contract.cards

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.gpay.presenter.model.PaymentCard

interface VerifyCardContract {
    interface View : CBBaseView {
        fun showCard(card: PaymentCard?)
        fun setLoading(loading: Boolean)
        fun showCodeInput()
        fun showCodeError(error: String?)
        fun showSubtitle(text: String)
        fun finishWithActivationCode(activationCode: String)
    }

    interface Presenter : CBBasePresenter<View> {
        fun submitCard(cardId: String?, device: String?)
        fun verifyCode(code: String)
    }

    interface NavigationListener {
        fun onCancel()
        fun onActivationCode(activationCode: String)
        fun onRetry()
        fun onVerified()
    }
}
