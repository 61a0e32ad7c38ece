/*
 * Hosts a web-based savings plan funnel in a JsBridgeFragment. It loads the configured framing URL
 * plus the path carried in its navigation arguments. The presenter built in onAttach drives the
 * page and calls back through the View contract to navigate: nested funnel steps replace this
 * fragment on the back stack, and snapshots, finance overviews, sell order masks and cost PDFs
 * open elsewhere. SCA runs in two steps: showOtpTanScreen or showQrTanScreen opens a screen keyed
 * by instanceId, and on resume handleScaMessage hands the returned payload to the presenter. The
 * closed listener is told when the fragment is destroyed.
 */
package de.melretix.trading.view.savingsplan

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.utils.removeFragment
import de.melretix.coreui.webview.JsBridgeFragment
import de.melretix.coreui.webview.WebViewUtils
import de.melretix.coreui.webview.model.CostDocumentInfo
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData
import de.melretix.coreui.webview.model.JsBridgeOrderMaskData
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.factory.ServiceFactory
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.snapshot.ui.CBSnapshotFragment
import de.melretix.trading.R
import de.melretix.trading.contract.savingsplan.SavingsPlanFunnelContract
import de.melretix.trading.mapper.JsBridgeSecurityMapper
import de.melretix.trading.presenter.savingsplan.SavingsPlanFunnelPresenter
import de.melretix.trading.utils.TradingUtils
import de.melretix.trading.view.CBTradingContentFragment
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.service.response.CBDepotInfo
import kotlinx.coroutines.Dispatchers

class SavingsPlanFunnelFragment : JsBridgeFragment(), SavingsPlanFunnelContract.View {

    companion object {
        /**
         * Key under which newInstance stores the navigation data and onAttach reads it back.
         */
        private const val ARG_FUNNEL_DATA = "funnelDataTag"

        /**
         * Back stack entry name that openFunnel adds for each nested funnel step.
         */
        internal const val FUNNEL_NAV_TAG = "savingsPlanFunnelNavTag"

        @JvmStatic
        fun newInstance(funnelData: JsBridgeFunnelNavigationData): SavingsPlanFunnelFragment {
            // The data goes into the fragment arguments, which Android keeps when it recreates the
            // fragment, so onAttach can always read it back.
            return SavingsPlanFunnelFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FUNNEL_DATA, funnelData)
                }
            }
        }

    }

    /**
     * Called from onDestroy. While it is null, nobody learns that the funnel closed.
     */
    private var closedListener: OnSavingsPlanFunnelClosedListener? = null

    override lateinit var presenter: SavingsPlanFunnelContract.Presenter

    /**
     * Stays null when the fragment was created without newInstance. contentUrl then adds an empty
     * path, and the title falls back to the savingsPlan string.
     */
    private var funnelData: JsBridgeFunnelNavigationData? = null

    fun setOnSavingsPlanFunnelClosedListener(listener: OnSavingsPlanFunnelClosedListener) {
        closedListener = listener
    }

    // Forwards a pending SCA result for this screen to the presenter
    private fun handleScaMessage() {
        // The OTP message is checked first. The QR transaction message is looked up only when
        // there is no OTP message for this instanceId, so each call forwards at most one result.
        ScaMessageHandler.getScaMessage(
            ScaScreenType.SAVINGS_PLAN_FUNNEL,
            instanceId
        )?.let {
            presenter.handleOtpTan(it.otpPayload)
        } ?: ScaMessageHandler.getScaMessage(
            ScaScreenType.SAVINGS_PLAN_FUNNEL_TRANSACTION,
            instanceId
        )?.let {
            presenter.handleQrTan(it.otpPayload)
        }
    }

    override val contentUrl: String
        get() {
            // For example, a url of "/plan/create" loads the framing URL followed by
            // "/plan/create". With no funnel data, only the framing URL is loaded.
            val urlPart = funnelData?.url ?: ""
            return CBConfigHelper.getInstance().wemoFramingUrl + urlPart
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Read here, before the title and presenter are set up, because both the title below and
        // contentUrl depend on it.
        funnelData = arguments?.getParcelable(ARG_FUNNEL_DATA)

        // Uses the funnel's own title when one is given, otherwise the generic savings plan
        // string.
        activity?.let { activity ->
            activity.title = funnelData?.title ?: getString(R.string.savingsPlan)
        }

        // A new presenter is built on every attach. jsBridgeEnabled is the result of the user
        // agent check for this context.
        presenter = SavingsPlanFunnelPresenter(
            manager = AuthenticationServiceFactory.getRestSessionManager(),
            consentServices = ServiceFactory.getPrivacyConsentServices(),
            jsBridgeEnabled = WebViewUtils.isUserAgentSupported(requireContext()),
            preferenceStorage = CoreServiceFactory.getPreferenceStorage(),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the basic webview menu. Its close item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.cbc_basic_webview_menu, menu)
    }

    override fun onDestroy() {
        // The listener is notified before the base class tears down.
        closedListener?.onFunnelClosed()

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Close is passed to the presenter, which decides what happens next instead of the
        // fragment popping itself.
        return if (item.itemId == R.id.action_close) {
            presenter.onClose()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Pending SCA results are only looked up while a user is authenticated, and the check runs
        // again on every resume.
        if (CBLoginCredentials.isAuthenticated) {
            handleScaMessage()
        }
    }

    override fun showFallbackMessage() {
        // This fragment shows no fallback message of its own; it just closes the funnel.
        onCloseRequested()
    }

    override fun onReloadRequested() {
        // The close only happens when the fragment is attached and visible, so a funnel step
        // hidden under another fragment is not popped.
        if (isAdded && isVisible) {
            onCloseRequested()
        }
    }

    override fun onCloseRequested() {
        // Pops the activity's back stack, not parentFragmentManager. This removes the top entry,
        // whichever fragment that is.
        CBFragmentUtils.popBackStack(requireActivity().supportFragmentManager)
    }

    override fun openFunnel(navigationData: JsBridgeFunnelNavigationData) {
        // Each nested step is a new fragment that replaces this one in main_container. Going back
        // returns to this step.
        val newFragment = newInstance(navigationData)

        parentFragmentManager
            .beginTransaction()
            .replace(R.id.main_container, newFragment)
            .addToBackStack(FUNNEL_NAV_TAG)
            .commit()
    }

    override fun requiresLogin(): Boolean {
        // The answer comes straight from the presenter's canGoBack.
        return presenter.canGoBack()
    }

    override fun showPortfolioOverview(depotNo: String) {
        // Tells the FINANCE bottom menu to open the portfolio. accountType is -1, and the selected
        // depot is a CBDepotInfo with only depotno set. The navigation call runs inside the also
        // block once the bundle is filled.
        Bundle()
            .also {
                it.putInt("accountType", -1)
                it.putSerializable(
                    "accountSelected", CBDepotInfo()
                        .also { depotInfo ->
                            depotInfo.depotno = depotNo
                        }
                )
                it.putString("DESTINATION", "PORTFOLIO")

                navigateToBottomMenu("FINANCE", it)
            }
    }

    override fun showSecurityIdentification(data: JsBridgeSecurityIdentificationData?) {
        // The mapper turns the bridge data, which may be null, into the security passed to the
        // snapshot as PRIMEDATA.
        val mapper = JsBridgeSecurityMapper()

        // Create a financeSecurity object
        val financeSecurity = mapper.transform(data)

        // Prepare bundle
        val bundle = Bundle().apply {
            putSerializable("PRIMEDATA", financeSecurity)
        }

        // Create fragment
        val financeSnapshotFragment = CBSnapshotFragment.newInstance(bundle)

        // Add listener - sets action bar title
        financeSnapshotFragment.setSnapshotClosedListener(CBSnapshotFragment.OnSnapshotClosedListener {
            // When the snapshot closes, this restores the funnel's title, with the same fallback
            // as in onAttach.
            activity?.let { activity ->
                activity.title = funnelData?.title ?: getString(R.string.savingsPlan)
            }
        })

        // Add snapshot to back stack
        fragmentManager
            ?.beginTransaction()
            ?.add(R.id.main_container, financeSnapshotFragment)
            ?.addToBackStack(CBSnapshotFragment::class.java.simpleName)
            ?.commit()
    }

    override fun showQrTanScreen(nonce: String?, qrPayload: String?) {
        // The result of this SCA screen comes back in handleScaMessage as a
        // SAVINGS_PLAN_FUNNEL_TRANSACTION message and goes to presenter.handleQrTan.
        ScaHelper.showScaScreen(
            childFragmentManager,
            ScaScreenType.SAVINGS_PLAN_FUNNEL_TRANSACTION,
            instanceId,
            qrPayload,
            nonce
        )
    }

    override fun updateTitle(title: String) {
        activity?.let { it.title = title }
    }

    override fun showSavingsPlanOverview(depotNo: String) {
        // Same bundle as showPortfolioOverview, but the destination is SAVINGS_PLAN instead of
        // PORTFOLIO.
        navigateToBottomMenu("FINANCE", Bundle()
            .also {
                it.putInt("accountType", -1)
                it.putSerializable(
                    "accountSelected", CBDepotInfo()
                        .also { selectedDepot ->
                            selectedDepot.depotno = depotNo
                        }
                )
                it.putString("DESTINATION", "SAVINGS_PLAN")
            })
    }

    override fun showRetry() {
        // A retry request is handled as a back press on the activity.
        activity?.onBackPressed()
    }

    override fun showOtpTanScreen(nonce: String?) {
        // This SCA screen has no QR payload. Its result returns as a SAVINGS_PLAN_FUNNEL message and
        // goes to presenter.handleOtpTan.
        ScaHelper.showScaScreen(
            childFragmentManager,
            ScaScreenType.SAVINGS_PLAN_FUNNEL,
            instanceId,
            null,
            nonce
        )
    }

    override fun shouldShowNavBar(): Boolean {
        return false
    }

    override fun openOrderMask(orderSellData: JsBridgeOrderMaskData) {
        // This fragment is removed first. The sell order mask then takes main_container with the
        // WKN and ISIN from the bridge data.
        removeFragment()

        val args = Bundle().apply {
            putParcelable("Type", OrderType.SELL)
            putSerializable(
                "PRIMEDATA",
                CBMarketSecurity(homeCode = orderSellData.securityWkn, isin = orderSellData.securityIsin)
            )
        }

        CBFragmentUtils.replaceFragmentWithBackStack(
            activity?.supportFragmentManager,
            R.id.main_container,
            CBTradingContentFragment.newInstance(args),
            CBTradingContentFragment.className
        )
    }

    override fun showCostDocument(costDocumentInfo: CostDocumentInfo) {
        // Downloads the cost PDF for the account, owner number and cost id sent by the page.
        TradingUtils.downloadPdf(
            requireActivity(),
            costDocumentInfo.accountNumber,
            costDocumentInfo.backendOwnerNumber,
            costDocumentInfo.costId,
            null
        )
    }

    override fun evaluateJavaScript(js: String) {
        // Runs the script in the page's WebView and logs the full payload at debug level.
        requireBinding.webContent.evaluateJavascript(js)

        CCLogger.debug("#NW JSBridge", "Event payload sent: $js")
    }

    /**
     * Implemented by whoever opens the funnel, so it can react when the funnel fragment is
     * destroyed.
     */
    interface OnSavingsPlanFunnelClosedListener {
        fun onFunnelClosed()
    }
}
