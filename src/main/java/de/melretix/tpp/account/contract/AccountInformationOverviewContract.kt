/*
 * Declares the view and presenter roles for the account information overview with strong customer
 * authentication. The presenter reacts to account selection, to continue and to a required SCA
 * process id. It drives the view to open an SCA screen for a process, fill in or dismiss TAN
 * input, show messages, errors or accounts, handle an SCA invocation, or show the consent
 * overview.
 */
package de.melretix.tpp.account.contract

import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.payment.model.AisTppConsent

interface AccountInformationOverviewContract {
    interface View : CBBaseView {
        fun openScaScreen(screenType: ScaScreenType, processId: String)

        /**
         * The message may be null, while fillInTan always requires text.
         */
        fun showMessage(message: String?)
        fun dismissTanGenerator()

        fun fillInTan(tan: String)

        fun showErrorMessage(message: String?)

        fun showAccounts(accounts: List<TppCustomerAccountBm>)

        fun handleScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke)

        fun showConsentOverview(aisTppConsent: AisTppConsent)

    }

    interface Presenter : CBBasePresenter<View> {
        fun showConsentDetails(aisTppConsent: AisTppConsent)
        fun onAccountSelected(selectedAccountNumber: String)

        fun onContinue()
        fun onScaRequired(processId: String)
    }
}
