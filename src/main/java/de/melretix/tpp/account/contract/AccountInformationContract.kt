/*
 * Pairs the view and presenter for showing an AIS consent's accounts and validating it: the
 * presenter answers the view with accounts, account errors, a validated consent, an error message
 * or a no-accessible-accounts notice.
 */
package de.melretix.tpp.account.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.payment.model.AisTppConsent

interface AccountInformationContract {
    interface View : CBBaseView {
        fun showValidatedConsent(aisTppConsent: AisTppConsent)
        fun showAccounts(accounts: List<TppCustomerAccountBm>)

        fun showErrorMessage(message: String?)
        fun showAccountErrors()

        fun showNoAccessibleAccounts()

    }
    interface Presenter : CBBasePresenter<View> {
        fun showConsentDetails(aisTppConsent: AisTppConsent)
        fun validateAndProceed(aisTppConsent: AisTppConsent)
    }
}
