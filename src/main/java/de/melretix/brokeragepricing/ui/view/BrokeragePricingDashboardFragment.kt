/*
 * Hosts the status advantages page inside a JsBridgeFragment web view. The page address comes from
 * getStatusAdvantagesUrl. In onAttach the presenter is built from the host activity's privacy
 * consent services, the REST session manager, the core preference storage and a flag for whether
 * the web view's user agent is supported. Reload and close requests both end in one callback,
 * onDashboardRequested, on the parent fragment.
 */
package de.melretix.brokeragepricing.ui.view

import android.content.Context
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.brokeragepricing.ui.BrokeragePricingProvider
import de.melretix.brokeragepricing.ui.contract.BrokeragePricingDashboardContract
import de.melretix.brokeragepricing.ui.presenter.BrokeragePricingDashboardPresenter
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.webview.JsBridgeFragment
import de.melretix.coreui.webview.WebViewUtils
import de.melretix.coreui.webview.getStatusAdvantagesUrl
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import kotlinx.coroutines.Dispatchers

/**
 * A [Fragment] subclass to show the `Brokerage pricing` dashboard.
 */
internal class BrokeragePricingDashboardFragment : JsBridgeFragment(), BrokeragePricingDashboardContract.View {
    override lateinit var presenter: BrokeragePricingDashboardContract.Presenter

    override val contentUrl: String
        get() = getStatusAdvantagesUrl()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hard cast throws ClassCastException if the host activity does not implement
        // BrokeragePricingProvider.
        val parent = activity as BrokeragePricingProvider
        presenter = createPresenter(requireContext(), parent.privacyConsentServices)
    }

    override fun onReloadRequested() {
        // Reload is handled the same way as close: both notify the parent fragment.
        onCloseRequested()
    }

    override fun onCloseRequested() {
        ((parentFragment) as? BrokeragePricingDashboardListener)?.onDashboardRequested()
    }

    /**
     * Listener for callbacks sent from this fragment.
     */
    interface BrokeragePricingDashboardListener {
        /**
         * Called when this fragment asks its parent to show the dashboard again.
         */
        fun onDashboardRequested()
    }

    companion object {

        /**
         * Creates a new instance of `BrokeragePricingDashboardFragment`.
         *
         * @return A new instance of `BrokeragePricingDashboardFragment`.
         */
        @JvmStatic
        fun newInstance(): BrokeragePricingDashboardFragment = BrokeragePricingDashboardFragment()

        private fun createPresenter(
            context: Context,
            privacyConsentServices: PrivacyConsentServices
        ): BrokeragePricingDashboardPresenter {
            return BrokeragePricingDashboardPresenter(
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main,
                session = AuthenticationServiceFactory.getRestSessionManager(),
                consentServices = privacyConsentServices,
                isInterceptorEnabled = WebViewUtils.isUserAgentSupported(context),
                preferenceStorage = CoreServiceFactory.getPreferenceStorage()
            )
        }
    }
}
