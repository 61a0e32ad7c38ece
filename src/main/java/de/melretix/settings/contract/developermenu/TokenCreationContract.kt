/*
 * Defines a developer-menu token screen's roles. The presenter reacts to create, copy and dismiss
 * actions. The view shows loading, the created token and its name, errors or messages.
 */
package de.melretix.settings.contract.developermenu

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface TokenCreationContract {

    interface Presenter : CBBasePresenter<View> {

        fun onCreateTokenClicked()

        fun onCopyTokenClicked()

        /**
         * Called when the shown token is dismissed.
         */
        fun onTokenDismissed()
    }

    interface View : CBBaseView {

        fun showTokenLoading()

        fun showTokenCreated()

        fun showTokenName(tokenName: String)

        fun showToken(token: String)

        fun showError(errorMessage: String)

        fun hideTokenLoading()

        fun showMessage(message: String)
    }
}
