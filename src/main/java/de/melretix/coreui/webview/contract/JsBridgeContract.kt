package de.melretix.coreui.webview.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.webview.WebViewPageEventsListener
import de.melretix.coreui.webview.model.CostDocumentInfo
import de.melretix.coreui.webview.model.JsBridgeExpandedNavigationData
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData
import de.melretix.coreui.webview.model.JsBridgeOrderMaskData
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.coreui.webview.model.WebUrlNavigationData

/**
 * Contract defining what the presenter and the view can call to handle the communication with the
 * JsBridge.
 */
interface JsBridgeContract {

    /**
     * Communication with the view.
     */
    interface View : CBBaseView {
        /**
         * Opens the portfolio overview of the depot
         */
        fun showPortfolioOverview(depotNo: String) {}

        /**
         * Loads a webpage
         */
        fun openWebUrl(data: WebUrlNavigationData)

        /**
         * Loads securities details page
         */
        fun showSecurityDetails(data: JsBridgeSecurityIdentificationData?) { }

        /**
         * Opens the securities details page
         */
        fun showSecurityIdentification(data: JsBridgeSecurityIdentificationData?) { }

        /**
         * Executes Javascript in the webpage
         */
        fun evaluateJavaScript(js: String) { }

        /**
         * Sets the screen title
         */
        fun updateTitle(title: String) { }

        /**
         * Loads the order buy/sell details
         */
        fun openOrderMask(orderSellData: JsBridgeOrderMaskData) { }

        /**
         * Loads the expanded view of the JSBridge
         */
        fun openExpandedNavigation(jsBridgeExpandedNavigationData: JsBridgeExpandedNavigationData) { }

        /**
         * Opens the cost document
         */
        fun showCostDocument(costDocumentInfo: CostDocumentInfo) { }

        /**
         * Opens the savingsplan funnel
         */
        fun openFunnel(navigationData: JsBridgeFunnelNavigationData) { }

        /**
         * Functions below are for updating the view
         */
        fun showClearWebDataDialog() {}
        /**
         * Default bodies make these updates optional no-ops, so a View overrides only the ones it
         * supports.
         */
        fun hideLoading() {}
        /**
         * Opens the savings plan overview of the depot. Takes a non-null depot number.
         */
        fun showSavingsPlanOverview(depotNo: String) {}
        /**
         * showRetry, showReloadDialog and showErrorDialog have no default body, so every View must
         * implement them.
         */
        fun showRetry()
        fun showReloadDialog()
        /**
         * The nonce may be null, so implementations must handle a missing nonce.
         */
        fun showOtpTanScreen(nonce: String?) {}
        /**
         * Both arguments may be null, so a QR TAN request can arrive without a nonce or payload.
         */
        fun showQrTanScreen(nonce: String?, qrPayload: String?) {}
        fun showErrorDialog()

        /**
         * Abstract, unlike the navigation callbacks above, so every View must load its web
         * content.
         */
        fun loadWebContent()

        /**
         * The [Presenter] attached to this View.
         */
        val presenter: Presenter<View>
    }

    /**
     * Communication with the presenter.
     */
    interface Presenter<T : CBBaseView> : CBBasePresenter<T>, WebViewPageEventsListener {
        /**
         * Called once the view is attached, and again to retry
         */
        fun startPresenting()
        /**
         * Called when the page load is finished
         */
        fun onPageReady()
        /**
         * Called when the back navigation is initiated
         */
        fun onBackNavigation()
    }

}
