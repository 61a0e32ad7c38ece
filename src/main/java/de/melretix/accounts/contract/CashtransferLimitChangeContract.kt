package de.melretix.accounts.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.legitimation.model.CBServiceOperationMode

import java.math.BigDecimal

/**
 * MVP contract for changing a cash transfer limit. The View renders the summary, form, details,
 * confirmation and error states, and the Presenter drives them.
 */
interface CashtransferLimitChangeContract {
    /**
     * Summary, form, details and confirmation each have their own show and hide calls. The
     * presenter decides which of them are visible at the same time.
     */
    interface View : CBBaseView {
        /**
         * Shows summary of limit change.
         *
         * @param summary A list of key-value pairs representing the summary information.
         */
        fun showSummary(summary: List<Pair<String, String>>)

        /**
         * Moves on to the confirmation step with the typed amount.
         */
        fun showConfirmationStep()

        /**
         * Opens the SCA screen with the nonce and the QR code payload.
         *
         * @param nonce   The authentication nonce.
         * @param reference   The QR code payload.
         */
        fun showScaScreen(nonce: String, reference: String?)

        /**
         * Shows the QR code window, or the general error when the code is empty.
         *
         * @param qrCode The QR code to be shown.
         */
        fun showQrCode(qrCode: String)

        /**
         * Starts the legitimation for the cash transfer limit change.
         */
        fun startLegitimation()

        /**
         * Resets the TAN input.
         */
        fun resetTanInput()

        /**
         * Hides the TAN input.
         */
        fun hideTanInput()

        /**
         * Clears the TAN input.
         */
        fun clearTanInput()

        /**
         * Displays details in the view for limit change request.
         *
         * @param title   The main title of the details.
         * @param subtitle The subtitle of the details.
         * @param details A list of key-value pairs representing the details.
         */
        fun showDetails(title: String?, subtitle: String?, details: List<Pair<String, String>>)

        /**
         * Shows the general error dialog.
         */
        fun showGeneralError()

        /**
         * Displays an error message.
         *
         * @param message The error message to be shown.
         */
        fun showError(message: String? = null)

        /**
         * Dismisses the progress dialog shown by setLoading.
         */
        fun dismissProgressDialog()

        /**
         * Sets the loading state of the view.
         *
         * @param isLoading True if is loading state.
         */
        fun setLoading(isLoading: Boolean)

        /**
         * Goes back to the previous step.
         */
        fun goBackOneStep()

        /**
         * Dismisses the TAN window if one is open.
         */
        fun dismissTanWindow()

        /**
         * Requests the authentication nonce.
         */
        fun requestAuthenticationNonce()

        /**
         * Shows the general error with UiAlertUtility.showErrorDialogWithDismiss.
         */
        fun showAccountsUnavailableError()
    }

    /**
     * submitLimitChange takes the account number directly, so it can differ from the one given to
     * setAccountNumber.
     */
    interface Presenter : CBBasePresenter<View> {
        /**
         * Handles the 'Back Pressed' event.
         */
        fun onBackPressed()

        /**
         * Sets the account number for the limit change.
         *
         * @param accountNumber The account number to be set.
         */
        fun setAccountNumber(accountNumber: String?)

        /**
         * Sets the reference for the limit change request.
         *
         * @param reference The reference to be set.
         */
        fun setReference(reference: String?)

        /**
         * Handles selection of an account.
         *
         * @param scannedMessage The account selected.
         */
        fun selectAccount(scannedMessage: String)

        /**
         * Loads limits for the selected account.
         */
        fun loadLimits()

        /**
         * Refreshes limits for the selected account and the details for limit change request.
         */
        fun refreshLimits()

        /**
         * Submits a limit change request.
         *
         * @param accountNumber The account number for which the limit change is requested.
         * @param operationMode The service operation mode for the limit change.
         * @param amount       The amount for the limit change request.
         * @param scaCallType   The call type used for the limit change request.
         */
        fun submitLimitChange(
            accountNumber: String?,
            operationMode: CBServiceOperationMode,
            amount: BigDecimal,
            scaCallType: ScaCallType?,
        )

        /**
         * Handles a click on 'Next'.
         */
        fun onNextClicked()
    }

    /**
     * Enum representing different types of SCA (Strong Customer Authentication) call types.
     */
    enum class ScaCallType {
        /**
         * APP_TO_APP and MANUAL_QR_SCAN are the only call types. submitLimitChange also accepts
         * null when no call type applies.
         */
        APP_TO_APP,
        MANUAL_QR_SCAN
    }
}
