/*
 * Defines a developer-menu screen's roles: the presenter only handles reload requests, while the
 * view can show progress, a market security, a message, or load a URL.
 */
package de.melretix.settings.contract.developermenu

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

interface BridgingWebViewDummyContract {

    interface Presenter : CBBasePresenter<View> {
        fun onReloadRequested()
    }

    interface View : CBBaseView {
        fun showProgress()
        fun showSecurity(security: CBMarketSecurity)
        fun showMessage(message: String)
        fun loadUrl(url: String)
    }
}
