package de.melretix.product.view

import de.melretix.product.contract.OpenProductTanContract

/**
 * View that forwards the events of the [OpenProductTanContract.View] to [InternalNonTanViewEvents].
 *
 * @param listener Interface with callbacks in the same way as the view events of Presenter.
 */
class NewCustomerInternalNonTanView(
    private val listener: InternalNonTanViewEvents
) : OpenProductTanContract.View {

    /**
     * Interface that simplifies the callback of Presenter view events.
     */
    interface InternalNonTanViewEvents {

        /**
         * Tan info was retrieved.
         *
         * @param nTan Value of NTAN, empty if none was given.
         */
        fun onSubmit(username: String, contractNo: String, nTan: String)

        /**
         * Tan error was retrieved.
         *
         * @param text Error message.
         */
        fun onMessage(text: String?)

        /**
         * Signal of loading state.
         *
         * @param loading SignalState.
         */
        fun onLoadingChanged(loading: Boolean)
    }

    override fun proceedToConfirmation(userName: String, contractNo: String, nTan: String?) {
        // A null NTAN is passed on as an empty string, so listeners get "empty if none was given"
        // and never null.
        listener.onSubmit(userName, contractNo, nTan.orEmpty())
    }

    override fun showTanError(message: String?) {
        listener.onMessage(message)
    }

    /**
     * showNonceError and showOtpDecryptionError are ignored; loading state reaches the listener
     * only through setActivityIndicator.
     */
    override fun showNonceError() {
        // Not relevant.
    }

    override fun showOtpDecryptionError() {
        // Not relevant.
    }

    override fun setActivityIndicator(loading: Boolean) {
        listener.onLoadingChanged(loading)
    }

    override fun setTanInput(nTan: String?) {
        // Not relevant.
    }

    override fun showScaScreen(nonce: String) {
        // Not relevant.
    }
}
