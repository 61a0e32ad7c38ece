/*
 * Defines the presenter and view for the Girocard order and cancellation overview, including
 * strong customer authentication. The presenter takes the user's subscription choice, nonces, OTP
 * payloads and confirmations, and offers order and cancel calls that take a TAN. The view can
 * start the SCA flow, show an SCA screen with a code, fill in a TAN, and show the address, card
 * info, success or error states.
 */
package de.melretix.bankingui.girocard.contract

import de.melretix.bankingui.girocard.CardSubscriptionType
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Contract for managing Girocard subscription overview interactions.
 */
interface GirocardSubscriptionOverviewContract {

    interface Presenter : CBBasePresenter<View> {
        fun onSubscriptionTypeSelected(cardSubscriptionType: CardSubscriptionType)
        fun onResume()
        fun onNonceReceived(nonce: String)
        fun onCancelRequested()
        /**
         * Cancelling needs both the account number and the card number plus the TAN, while
         * ordering takes only the account number.
         */
        fun cancelGirocard(accountNo: String, cardNo: String, tan: String)
        fun onSubscriptionConfirmed()
        fun onOtpPayloadReceived(otpPayload: String)
        fun orderGirocard(accountNo: String, tan: String)
        fun getScaScreenType(): ScaScreenType
    }

    interface View : CBBaseView {
        fun invokeScaFlow(scaInvoke: AuthTypeStatus.ScaInvoke)
        fun showScaScreen(scaScreenType: ScaScreenType, scaCode: String)
        /**
         * Accepts null, as showErrorMessage does for the message.
         */
        fun showDeliveryAddress(address: String?)
        fun showErrorMessage(message: String?)
        fun showValidationError()
        fun requestAuthenticationNonce()
        fun showNewCardInfo()
        fun showSuccess()
        fun fillInTan(tan: String)
        fun hideNewCardInfo()
        fun showErrorChoiceDialog()
        fun showGeneralError()
    }
}
