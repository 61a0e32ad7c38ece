/*
 * Defines the view and presenter interfaces for a screen that shows a payment consent's type,
 * debit account, recipient, amounts, execution periodicity and status, and lets the user select
 * and confirm it. The presenter only receives consent selection and confirmation, while the view
 * exposes display calls, including error paths for a missing debit account and a nullable error
 * message.
 */
package de.melretix.tpp.payment.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.tpp.payment.model.ExecutionPeriodicityVm
import de.melretix.tpp.payment.model.PaymentAccount
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TppPaymentTypeVm

/**
 * Contract for displaying the consent details
 */
interface PaymentInformationContract {

    interface View : CBBaseView {
        /**
         * Because accounts defaults to null, a caller that only hides the selector can pass just
         * the flag.
         */
        fun setAccountSelectionView(isSelectorVisible: Boolean, accounts: List<PaymentAccount>? = null)

        fun showPaymentType(paymentType: TppPaymentTypeVm, subInfoText: String)

        fun showAccountDetails(ownerName: String, iban: String)
        fun showConsentDetails(recipientIbanText: String, consentModel: PisTppConsent)

        fun showExecutionPeriodicity(executionPeriodicity: ExecutionPeriodicityVm)
        fun showAccountInfo()
        fun hideAccountInfo()

        fun showMissingDebitAccountError()
        fun showErrorMessage(pisResponseError: String?)

        fun showConsentOverview(consentModel: PisTppConsent)
        fun showTransferDetails(transferAmount: String, charges: String, recipient: String)
        fun showConsentStatus(consentModel: PisTppConsent)
    }

    interface Presenter : CBBasePresenter<View> {
        fun onConsentSelected(tppConsent: PisTppConsent)
        fun onConsentConfirmed(tppConsent: PisTppConsent)
    }
}
