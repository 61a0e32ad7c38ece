package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

/**
 * Represents the contract between the view's components and the presenter. This defines
 * what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotHeaderContract {

    /**
     * This interface defines the functions to interact with the UI for the snapshot header.
     */
    interface View : CBBaseView {
        /**
         * Shows or hides the savings plan button.
         */
        fun setSavingsPlanButtonVisible(isVisible: Boolean)

        /**
         * Sets whether the alert menu item is offered for the security.
         */
        fun setAlertsEnabled(isEnabled: Boolean)

        /**
         * Starts the login; a successful result opens the virtual portfolio buy.
         */
        fun startVirtualPortfolioLogin()

        /**
         * Shows the dialog that the given maximum of alerts is reached.
         */
        fun showMaxAlertsDialog(maxAlerts: Int)

        /**
         * Shows or hides the indicator that the security has active alerts.
         */
        fun setActiveAlertIndicatorVisible(isVisible: Boolean)

        /**
         * Opens the external buy dialog of the virtual portfolio.
         */
        fun showVirtualPortfolioBuy()

        /**
         * Dismisses the market venue selector.
         */
        fun dismissMarketVenueSelector()

        /**
         * Shows the dialog asking to activate notifications.
         */
        fun showActivateNotificationsDialog()

        /**
         * Informs the View that the options menu might need to be re-invalidated.
         */
        fun invalidateOptionsMenu()

        /**
         * Tracks the previous screen.
         */
        fun trackPreviousScreen()

        /**
         * Render the basic data for the provided [security].
         */
        fun showSecurityHeader(security: CBMarketSecurity, isExchangeChanged: Boolean)
        /**
         * Starts the login; its result reloads the alerts.
         */
        fun startLogin()

        /**
         * Shows the name of the provided [security] and sets its type label as the title.
         */
        fun showSecurityTitle(security: CBMarketSecurity)

        /**
         * Shows the empty snapshot view.
         */
        fun showEmptySnapshotView()

        /**
         * Opens the alert creation for the identification data and default exchange code.
         */
        fun showCreateAlert(identificationData: SecurityIdentificationData, defaultExchangeCode: String)

        /**
         * Besides showSecurityHeader, showSecurityTitle and showSecurity, this is another way to
         * render parts of the same security.
         */
        fun showSecurityState(security: CBMarketSecurity)

        /**
         * Merges the quote fields of the provided [security] into the shown one and shows its state.
         */
        fun mergeSecurityQuote(security: CBMarketSecurity)

    }

    interface Presenter : CBBasePresenter<View> {

        /**
         * loadHeader, loadSecurityDetails, loadAlerts and countSnapshotOpened take the security
         * explicitly. requestAlertCreation, unsubscribeHeader and openVirtualPortfolioBuy take
         * none, so they rely on a security the presenter already holds. prevIdNotation may be
         * null.
         */
        fun loadHeader(data: CBMarketSecurity, prevIdNotation: String?)
        fun requestAlertCreation()
        fun loadSecurityDetails(data: CBMarketSecurity)
        fun unsubscribeHeader()
        fun loadAlerts(data: CBMarketSecurity)
        fun openVirtualPortfolioBuy()
        fun countSnapshotOpened(data: CBMarketSecurity)
    }

}
