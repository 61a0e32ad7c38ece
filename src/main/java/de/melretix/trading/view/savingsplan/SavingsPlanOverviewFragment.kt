/*
 * Shows the savings plan overview web page for one depot in a JsBridgeFragment. The URL comes from
 * getOverviewUrl and the depot number in its arguments. The presenter built in onAttach talks to
 * the page and calls back through the View contract. Unlike the funnel, most navigation is passed
 * outward: funnel and security requests go to navigationListener, and dismissal goes to a parent
 * fragment that implements SavingsPlanOverviewListener. The menu's close item starts the create
 * savings plan funnel for the same depot, while order masks and cost PDFs are opened directly.
 */
package de.melretix.trading.view.savingsplan

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import de.melretix.accounts.ui.AccountsNavigationListener
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.webview.JsBridgeFragment
import de.melretix.coreui.webview.WebViewUtils
import de.melretix.coreui.webview.getDepotDetailUrl
import de.melretix.coreui.webview.getOverviewUrl
import de.melretix.coreui.webview.model.CostDocumentInfo
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData
import de.melretix.coreui.webview.model.JsBridgeOrderMaskData
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.coreui.webview.model.SavingsPlanWebViewTarget
import de.melretix.factory.ServiceFactory
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.R
import de.melretix.trading.contract.savingsplan.SavingsPlanOverviewContract
import de.melretix.trading.mapper.JsBridgeSecurityMapper
import de.melretix.trading.presenter.savingsplan.SavingsPlanOverviewPresenter
import de.melretix.trading.utils.TradingUtils
import de.melretix.trading.view.CBTradingContentFragment
import de.melretix.tradingcore.base.model.business.OrderType
import kotlinx.coroutines.Dispatchers

class SavingsPlanOverviewFragment : JsBridgeFragment(), SavingsPlanOverviewContract.View {

    companion object {
        /**
         * Holds the depot number that both contentUrl and openCreateSavingsPlan read.
         */
        private const val ARG_ACCOUNT_NUMBER = "AccountNumber"

        @JvmStatic
        fun newInstance(depotNumber: String): SavingsPlanOverviewFragment {
            return SavingsPlanOverviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_NUMBER, depotNumber)
                }
            }
        }

    }

    override lateinit var presenter: SavingsPlanOverviewContract.Presenter

    /**
     * Set by the hosting code. While it is null, funnel and security navigation requests are
     * dropped.
     */
    var navigationListener: AccountsNavigationListener? = null

    override val contentUrl: String
        get() {
            // This is null when the fragment was built without newInstance. The value is passed to
            // getOverviewUrl as is.
            val depotNumber = arguments?.getString(ARG_ACCOUNT_NUMBER)
            return getOverviewUrl(depotNumber)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A new presenter is built on every attach, with the same dependencies as the funnel's
        // presenter.
        presenter = SavingsPlanOverviewPresenter(
            manager = AuthenticationServiceFactory.getRestSessionManager(),
            consentServices = ServiceFactory.getPrivacyConsentServices(),
            preferenceStorage = CoreServiceFactory.getPreferenceStorage(),
            jsBridgeEnabled = WebViewUtils.isUserAgentSupported(requireContext()),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )

        // Without this call the fragment's onCreateOptionsMenu would not run, and the overview
        // menu below would never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.cbc_savings_plan_overview_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // In this menu the action_close item does not close anything. It opens the create savings
        // plan funnel.
        return if (item.itemId == R.id.action_close) {
            openCreateSavingsPlan()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onReloadRequested() {
        // A reload request is treated the same as a dismissal.
        onCloseRequested()
    }

    override fun onCloseRequested() {
        (parentFragment as? SavingsPlanOverviewListener)?.onOverviewDismissed()
    }

    override fun openFunnel(navigationData: JsBridgeFunnelNavigationData) {
        // The fragment does not open funnel steps itself; the listener does.
        navigationListener?.onFunnelNavigation(navigationData)
    }

    override fun showSecurityIdentification(data: JsBridgeSecurityIdentificationData?) {
        val mapper = JsBridgeSecurityMapper()

        // Create a financeSecurity object
        val financeSecurity = mapper.transform(data)

        // The mapped security goes to the listener instead of opening a snapshot here.
        navigationListener?.onMarketSecurity(financeSecurity)
    }

    override fun showCostDocument(costDocumentInfo: CostDocumentInfo) {
        TradingUtils.downloadPdf(
            requireActivity(),
            costDocumentInfo.accountNumber,
            costDocumentInfo.backendOwnerNumber,
            costDocumentInfo.costId,
            null
        )
    }

    override fun evaluateJavaScript(js: String) {
        requireBinding.webContent.evaluateJavascript(js)

        CCLogger.debug("#NW JSBridge", "Event payload sent: $js")
    }

    override fun openOrderMask(orderSellData: JsBridgeOrderMaskData) {
        // These are the same sell arguments as in the funnel fragment, but this fragment is not
        // removed before the order mask replaces main_container.
        val argument = Bundle().apply {
            putParcelable("Type", OrderType.SELL)
            putSerializable(
                "PRIMEDATA",
                CBMarketSecurity(homeCode = orderSellData.securityWkn, isin = orderSellData.securityIsin)
            )
        }

        CBFragmentUtils.replaceFragmentWithBackStack(
            activity?.supportFragmentManager,
            R.id.main_container,
            CBTradingContentFragment.newInstance(argument),
            CBTradingContentFragment.className
        )
    }

    private fun openCreateSavingsPlan() {
        // The receiver of with is the depot number, which may be null, and it is passed to
        // getDepotDetailUrl. Inside the block, getString resolves to the fragment's resource
        // lookup. For depot "123", the listener gets the detail URL for "123", the create title
        // and the CREATE target.
        with(arguments?.getString(ARG_ACCOUNT_NUMBER)) {
            navigationListener?.onFunnelNavigation(
                JsBridgeFunnelNavigationData(
                    getDepotDetailUrl(this),
                    getString(R.string.assets_savingsPlanCreate),
                    SavingsPlanWebViewTarget.CREATE
                )
            )
        }
    }

    /**
     * Implemented by a parent fragment that needs to know when the overview asks to be closed.
     */
    interface SavingsPlanOverviewListener {

        fun onOverviewDismissed()
    }
}
