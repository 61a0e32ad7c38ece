package de.melretix.accounts.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.accounts.model.helper.PfmAccountInfo

/**
 * MVP contract for activating PFM on accounts. The presenter adds no methods beyond
 * CBBasePresenter.
 */
interface PfmAccountActivationContract {

    interface Presenter : CBBasePresenter<View>

    /**
     * Prompt, success, loading and retry are separate show and hide pairs. Showing one does not
     * hide the others.
     */
    interface View : CBBaseView {
        /**
         * Show activation prompt.
         */
        fun showActivationPrompt()

        /**
         * Refreshes the account list.
         */
        fun refreshAccountList()

        /**
         * Reloads the accounts.
         */
        fun reloadAccounts()

        /**
         * Notifies the success listener and shows the activation success confirmation.
         */
        fun showActivationConfirmation()

        /**
         * Show list of accounts for pfm activation.
         *
         * @param accounts list of [PfmAccountInfo]
         */
        fun showAccounts(accounts: ArrayList<PfmAccountInfo>)

        /**
         * Show failure message for the given error type.
         */
        fun showActivationError(type: PfmErrorType)

        /**
         * Show a message.
         *
         * @param message message to be displayed
         */
        fun showMessage(message: String?)

        /**
         * Opens the analysis tab.
         */
        fun showAnalysisTab()

        /**
         * Hide progress bar and loading state of view.
         */
        fun hideLoading()

        /**
         * Show retry button for activating pfm for accounts.
         */
        fun showRetry()

        /**
         * Shows the progress of the content frame and blocks input.
         */
        fun showBlockingProgress()

    }

    /**
     * NO_PFM_ACCOUNT_ACTIVATED is used when none of the accounts were activated, and
     * SOME_PFM_ACCOUNTS_NOT_ACTIVATED when only part of them were.
     */
    enum class PfmErrorType { NO_PFM_ACCOUNT_ACTIVATED, SOME_PFM_ACCOUNTS_NOT_ACTIVATED }
}
