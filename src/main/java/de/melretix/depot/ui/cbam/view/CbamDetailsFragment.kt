/*
 * Shows an account's web content beneath a five-tab scroller and keeps the page in step with the
 * chosen tab. onAttach builds the presenter and the tab list, and createContentView then wires the
 * scroller to them. Each selection is turned into a Tab value and sent into the web view as a
 * tab-changed script event. Bridge callbacks either open an expanded modal as a child fragment or
 * hand a mapped security to the navigation listener.
 */
package de.melretix.depot.ui.cbam.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.google.gson.Gson
import de.melretix.R
import de.melretix.accounts.ui.AccountsNavigationListener
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.utils.show
import de.melretix.coreui.webview.JsBridgeFragment
import de.melretix.coreui.webview.JsBridgingPayloadDeserializationHelper
import de.melretix.coreui.webview.WebViewUtils
import de.melretix.coreui.webview.model.JsBridgeExpandedNavigationData
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.coreui.webview.model.Tab
import de.melretix.coreui.webview.model.TabChangeMessage
import de.melretix.coreui.webview.getAccountUrl
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem
import de.melretix.depot.ui.cbam.contract.CbamDetailsContract
import de.melretix.depot.ui.cbam.presenter.CbamDetailsPresenter
import de.melretix.factory.ServiceFactory
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.mapper.JsBridgeSecurityMapper
import kotlinx.coroutines.Dispatchers

class CbamDetailsFragment : JsBridgeFragment(), CbamDetailsContract.View, AdapterView.OnItemSelectedListener {

    override lateinit var presenter: CbamDetailsContract.Presenter
    /**
     * Set from outside through setNavigationListener; while it is null, security identification
     * events are dropped.
     */
    private var navigationListener: AccountsNavigationListener? = null

    fun setNavigationListener(listener: AccountsNavigationListener?) {
        navigationListener = listener
    }

    /**
     * Built in onAttach, and it must exist before createContentView reads it, otherwise the
     * lateinit access throws.
     */
    private lateinit var tabList: List<CBTabItem>
    /**
     * Tag of the current tab, starting at the first tab, and kept so that createContentView can
     * restore the scroller to it when the view is rebuilt.
     */
    private var selectedTab: Int = 0

    /**
     * Uses the add overload that takes a tag, here null, so the modal container is added to the
     * child fragment manager without a container view id.
     */
    override fun openExpandedNavigation(jsBridgeExpandedNavigationData: JsBridgeExpandedNavigationData) {
        childFragmentManager.beginTransaction().add(
            WebViewModalContainerFragment.newInstance(
                expandData = jsBridgeExpandedNavigationData
            ), null
        ).commit()
    }

    /**
     * A null result from the mapper is still passed to the listener; if no listener is set,
     * nothing happens.
     */
    override fun showSecurityIdentification(data: JsBridgeSecurityIdentificationData?) {
        val mapper: JsBridgeSecurityMapper = JsBridgeSecurityMapper()
        val security: CBMarketSecurity? = mapper.transform(data)
        navigationListener?.onMarketSecurity(security)
    }

    /**
     * Overrides the base call without calling super, and only reveals the tab scroller.
     */
    override fun hideLoading() {
        requireBinding.framingTabs.show()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs first so the binding used below is in place; the scroller setup then relies on the
        // tab list built in onAttach.
        val view = super.createContentView(inflater, container, savedInstanceState)
        requireBinding.framingTabs.setAdapter(
            CBDefaultHorizontalTabAdapter(
                activity,
                tabList
            )
        )
        requireBinding.framingTabs.setTopLineThickness(
            resources.getDimensionPixelSize(R.dimen.tab_scroller_line_thickness)
        )
        requireBinding.framingTabs.setTriangleSize(
            resources.getDimensionPixelSize(R.dimen.tab_scroller_triangle_size)
        )
        // Restores the last chosen tab, for example tag 3 after the view is rebuilt; the selection
        // listener is attached only after this.
        requireBinding.framingTabs.setCurrentTab(selectedTab)
        requireBinding.framingTabs.setOnItemSelectedListener(this)
        return view
    }

    override fun onReloadRequested() {
        // no reload
    }

    override fun onCloseRequested() {
        // no closing
    }

    override val contentUrl: String
        get() {
            // Missing arguments or a missing account give a null accountNo, which is passed to
            // getAccountUrl unchanged.
            val accountNo = arguments?.getParcelable<PfmAccountInfo>(
                "SelectedClientInfoAccount"
            )?.accountNo
            return getAccountUrl(accountNo)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter and the tabs are created here, before any view exists, because
        // createContentView needs the tab list.
        presenter = createPresenter(context)
        // Each item's tag equals its position, from 0 to 4, and onItemSelected maps that tag to a
        // Tab; the third item, labelled with the timeline title, maps to TRANSACTIONS.
        tabList = listOf(
            CBTabItem.create(0, getString(R.string.tag_performance)),
            CBTabItem.create(1, getString(R.string.menu_portfolio)),
            CBTabItem.create(2, getString(R.string.cbTimeline_button_title)),
            CBTabItem.create(3, getString(R.string.menu_strategy_profile)),
            CBTabItem.create(4, getString(R.string.info))
        )
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Reads the tag of the item at this position as an Int, so a tag of any other type would
        // throw a ClassCastException here. Example: position 2 gives tag 2.
        selectedTab = tabList[position].getTag<Any>() as Int

        var tabToSend: Tab? = null
        // Tags 0 to 4 cover every item built in onAttach; any other tag leaves tabToSend null and
        // falls through to the error log.
        when (selectedTab) {
            0 -> tabToSend = Tab.PERFORMANCE
            1 -> tabToSend = Tab.PORTFOLIO
            2 -> tabToSend = Tab.TRANSACTIONS
            3 -> tabToSend = Tab.STRATEGY_PROFILE
            4 -> tabToSend = Tab.INFO
        }

        if (tabToSend != null) {
            // Example: tag 2 becomes Tab.TRANSACTIONS, which Gson serialises as a TabChangeMessage
            // JSON detail; that detail is wrapped into a script that dispatches the
            // js-bridge:tab-changed event in the page.
            val jsMessage = JsBridgingPayloadDeserializationHelper.buildDispatchScript(
                eventType = "js-bridge:tab-changed",
                detail = Gson().toJson(TabChangeMessage(tabToSend))
            )
            requireBinding.webContent.evaluateJavascript(jsMessage)
            CCLogger.debug("#NW JSBridge", "Event payload sent: $jsMessage")
        } else {
            CCLogger.errorWithClass(
                null,
                tag = TAG,
                log = "Something went wrong, TabItem should not be null after selection"
            )
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // empty on purpose
    }

    companion object {
        private val TAG = CbamDetailsFragment::class.java.simpleName

        /**
         * Takes its collaborators from the service factories; the bridge flag depends on whether
         * the web view's user agent is supported for this context.
         */
        private fun createPresenter(context: Context):
                CbamDetailsPresenter =
            CbamDetailsPresenter(
                manager = AuthenticationServiceFactory.getRestSessionManager(),
                consentServices = ServiceFactory.getPrivacyConsentServices(),
                preferenceStorage = CoreServiceFactory.getPreferenceStorage(),
                isJsBridgeEnabled = WebViewUtils.isUserAgentSupported(context),
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )

        /**
         * The bundle should hold a PfmAccountInfo under SelectedClientInfoAccount so that
         * contentUrl can find an account number.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): CbamDetailsFragment {
            val fragment = CbamDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
