/*
 * Hosts a web-view finder for one security type and turns JS bridge results into native screens.
 * The type comes from the arguments set by newInstance and is read in onAttach. It picks both the
 * page URL and the activity title. Bridge results either add a snapshot, order mask or savings
 * plan funnel fragment to the main container, or show a watchlist dialog. When a pushed screen
 * closes, its callback puts this screen's title back. The security data for the watchlist path is
 * cached so it can be replayed after a login round trip that succeeds.
 */
package de.melretix.search.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import de.melretix.R
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.webview.JsBridgeFragment
import de.melretix.coreui.webview.WebViewUtils
import de.melretix.coreui.webview.getEtfsUrl
import de.melretix.coreui.webview.getFundsUrl
import de.melretix.coreui.webview.getStocksUrl
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData
import de.melretix.coreui.webview.model.JsBridgeOrderMaskData
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.factory.ServiceFactory
import de.melretix.generic.ui.CBWatchlistItemAddFragment
import de.melretix.generic.ui.OnLoginSelectedListener
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.search.contract.FinderContract
import de.melretix.search.presenter.FinderPresenter
import de.melretix.snapshot.ui.CBSnapshotFragment
import de.melretix.trading.mapper.JsBridgeSecurityMapper
import de.melretix.trading.view.CBTradingContentFragment
import de.melretix.trading.view.savingsplan.SavingsPlanFunnelFragment
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.watchlist.CBWatchlistUtility
import kotlinx.coroutines.Dispatchers

/**
 * Presenter view implementation for wkn - identification process via [stockUrl] [fundUrl] [etfUrl].
 * Receives [JsBridgeSecurityIdentificationData] to either open watchlist dialog or snapshot page.
 * Receives [JsBridgeFunnelNavigationData] to open funnel page.
 * Receives [JsBridgeOrderMaskData] to open order page [CBTradingContentFragment].
 * Requires [SecurityTypeBm] to decide about content url and name of page. Apply architecture pattern MVP.
 *
 * @property securityType Parameter to decide to use E.g. [stockUrl]
 * @property securityData Caching the data to complete login progress
 * @property activityResultLauncher Result of login operation delegate to start activity for callback [handleLoginResult]
 * @property presenter Concrete instance of [FinderContract.Presenter]
 * @property watchlistDialog Instance of dialog for adding to watchlist [CBWatchlistItemAddFragment].
 */

public class FinderFragment : JsBridgeFragment(),
    FinderContract.View,
    OnLoginSelectedListener,
    SavingsPlanFunnelFragment.OnSavingsPlanFunnelClosedListener {

    /**
     * Null until onAttach reads it from the arguments. A missing or unmatched type gives an empty
     * content URL and leaves the title unchanged.
     */
    private var securityType: SecurityTypeBm? = null

    override lateinit var presenter: FinderContract.Presenter

    /**
     * Written on every showSecurityDetails call, even when the data is null, so a later successful
     * login replays the most recent request.
     */
    private var securityData: JsBridgeSecurityIdentificationData? = null

    /**
     * Holds the last dialog shown. It is never cleared, so onPause may call dismiss on a dialog
     * that was already closed.
     */
    private var watchlistDialog: CBWatchlistItemAddFragment? = null

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is created.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleLoginResult(result)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reads the type stored by newInstance. Fragment arguments survive recreation, so this
        // also works after a restore.
        this.
        securityType = arguments?.getParcelable(SECURITY_TYPE_TAG)
        updateActivityTitle()
        // Building the presenter here sets the lateinit property before any later lifecycle
        // callback uses it. Reading it earlier throws.
        presenter = createPresenter(requireContext(), ServiceFactory.getPrivacyConsentServices())
    }

    override fun onPause() {
        super.onPause()
        // Closes the watchlist dialog whenever the fragment leaves the foreground.
        dismissWatchlistDialog()
    }

    private fun dismissWatchlistDialog() {
        watchlistDialog?.dismiss()
    }

    override fun onReloadRequested() {
        // Pops the activity-level back stack only while this fragment is attached and on screen.
        // Otherwise the request is ignored.
        if (isAdded && isVisible) {
            CBFragmentUtils.popBackStack(requireActivity().supportFragmentManager)
        }
    }

    override fun onCloseRequested() {
        CBFragmentUtils.popBackStack(parentFragmentManager)
    }

    /**
     * The order is always opened as a buy. The bridge only supplies the WKN and ISIN, which are
     * wrapped into a market security under the shared PRIME_DATA key.
     */
    override fun openOrderMask(orderSellData: JsBridgeOrderMaskData) {
        val bundle = Bundle().apply {
            putParcelable(ARG_ORDER_TYPE, OrderType.BUY)
            val primeData = CBMarketSecurity(
                homeCode = orderSellData.securityWkn,
                isin = orderSellData.securityIsin
            )
            putSerializable(
                PRIME_DATA,
                primeData
            )
        }

        val contentFragment = CBTradingContentFragment.newInstance(bundle)

        contentFragment.apply {
            // Puts this screen's title back when the order mask closes.
            setOrderMaskClosedListener {
                updateActivityTitle()
            }
        }

        // Uses add rather than replace, so this fragment stays underneath. Back navigation returns
        // here by popping the entry named after the trading fragment.
        parentFragmentManager.beginTransaction()
            .add(R.id.main_container, contentFragment)
            .addToBackStack(CBTradingContentFragment.className)
            .commit()
    }

    override fun showSecurityDetails(data: JsBridgeSecurityIdentificationData?) {
        securityData = data

        // The mapper receives the possibly null bridge data. The identifier check that follows
        // decides between the dialog and the error alert.
        val marketSecurity = JsBridgeSecurityMapper().transform(data)

        if (CBWatchlistUtility.hasIdentifiers(marketSecurity)) {
            val bundle = Bundle().apply {
                putSerializable(PRIME_DATA, marketSecurity)
            }

            // The factory may return null. In that case no dialog is shown and the cached
            // reference becomes null.
            watchlistDialog = CBWatchlistItemAddFragment.newInstance(bundle)?.apply {
                show(this@FinderFragment.childFragmentManager, DIALOG_TAG)
            }
        } else {
            showErrorAlert()
        }
    }

    override fun showSecurityIdentification(data: JsBridgeSecurityIdentificationData?) {
        // Unlike showSecurityDetails, this skips the identifier check and does not cache the data.
        val marketSecurity = JsBridgeSecurityMapper().transform(data)

        val contentFragment =
            CBSnapshotFragment.newInstance(Bundle().apply {
                putSerializable(PRIME_DATA, marketSecurity)
            })

        // Puts this screen's title back when the snapshot closes.
        contentFragment.setSnapshotClosedListener { updateActivityTitle() }

        parentFragmentManager.beginTransaction()
            .add(R.id.main_container, contentFragment)
            .addToBackStack("CBSnapshotFragment")
            .commit()
    }

    override fun openFunnel(navigationData: JsBridgeFunnelNavigationData) {
        val fragment = SavingsPlanFunnelFragment.newInstance(navigationData)
        fragment.setOnSavingsPlanFunnelClosedListener(this)

        // Added on top under its own back-stack name. This fragment is registered as the close
        // listener, which leads to onFunnelClosed.
        parentFragmentManager.beginTransaction().add(R.id.main_container, fragment)
            .addToBackStack(SAVING_PLAN_NAV_FUNNEL_TAG).commit()
    }

    override fun showRetry() {
        // A retry is treated as leaving this screen through the activity's back handling.
        activity?.onBackPressed()
    }

    override fun onFunnelClosed() {
        updateActivityTitle()
    }

    override fun shouldShowNavBar(): Boolean = false

    /**
     * FUND, STOCK and ETF each map to their own URL. A null or any other type yields the empty
     * string.
     */
    override val contentUrl: String
        get() = when (securityType) {
            SecurityTypeBm.FUND -> getFundsUrl()
            SecurityTypeBm.STOCK -> getStocksUrl()
            SecurityTypeBm.ETF -> getEtfsUrl()
            else -> EMPTY
        }

    override fun onLoginSelected() {
        // Starts the login activity. Its result comes back to handleLoginResult through the
        // launcher registered at construction.
        activityResultLauncher.launch(navigationHelper?.getHomeIntent())
    }

    private fun showErrorAlert() {
        UiAlertUtility.showErrorDialogWithListener(
            title = getString(R.string.no_secrurity_alert_title),
            message = getString(R.string.wkn_search_no_security),
            fm = childFragmentManager
        )
    }

    /**
     * Only RESULT_OK replays the cached security into the watchlist flow. Cancelling or any other
     * result code does nothing.
     */
    private fun handleLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            showSecurityDetails(securityData)
        }
    }

    /**
     * Called from onAttach and from each child screen's close callback, so the title matches the
     * security type again after a pushed screen is removed.
     */
    private fun updateActivityTitle() {
        when (securityType) {
            SecurityTypeBm.FUND -> activity?.title = getString(R.string.fond_title)
            SecurityTypeBm.STOCK -> activity?.title = getString(R.string.stock_title)
            SecurityTypeBm.ETF -> activity?.title = getString(R.string.etf_title)
            else -> {}
        }
    }

    /**
     * The context is only used to check whether the web view's user agent supports the JS bridge.
     * The other services come from shared factories, with IO and Main dispatchers.
     */
    private fun createPresenter(
        context: Context,
        privacyConsentServices: PrivacyConsentServices
    ): FinderPresenter {
        return FinderPresenter(
            manager = AuthenticationServiceFactory.getRestSessionManager(),
            consentServices = privacyConsentServices,
            jsBridgeEnabled = WebViewUtils.isUserAgentSupported(context),
            preferenceStorage = CoreServiceFactory.getPreferenceStorage(),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    public companion object {
        @JvmField
        public val TAG: String = FinderFragment::class.java.simpleName

        @JvmStatic
        public fun newInstance(securityType: SecurityTypeBm): FinderFragment {
            val fragment = FinderFragment()
            val args = Bundle().apply {
                putParcelable(SECURITY_TYPE_TAG, securityType)
            }
            fragment.arguments = args

            return fragment
        }
    }
}

private const val DIALOG_TAG = "dialog"
private const val ARG_ORDER_TYPE = "Type"
private const val SAVING_PLAN_NAV_FUNNEL_TAG = "savingsPlanFunnelNavTag"
private const val SECURITY_TYPE_TAG = "securityTypeTag"
/**
 * Bundle key shared by the order mask, snapshot and watchlist bundles for the market security
 * payload.
 */
private const val PRIME_DATA = "PRIMEDATA"
private const val EMPTY = ""
