/*
 * The fragment hosts a tab scroller over two child fragments, the watchlist details and the
 * virtual portfolio details. A tab selection calls showTab, which adds the chosen child under its
 * tag the first time and otherwise shows it, and hides the other child in the same transaction.
 * selectedTab records the last position so that a rebuilt view selects it again. The watchlist id,
 * if the fragment's arguments carry one, is handed to the watchlist child when it is first
 * created.
 */
package de.melretix.wlvp.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.WlvpContainerContract
import de.melretix.wlvp.ui.presenter.WlvpContainerPresenter
import kotlinx.coroutines.Dispatchers

/**
 * Watchlist tab with virtual portfolios: two tabs, the watchlist details and the virtual portfolio
 * details. Each tab's fragment is created on first selection and then only shown or hidden, so
 * both keep their state while the other tab is open.
 */
class WlvpContainerFragment : CCBaseFragment(), WlvpContainerContract.View,
    AdapterView.OnItemSelectedListener {

    /**
     * Created once per fragment instance and kept across view rebuilds until onDestroy.
     */
    private lateinit var presenter: WlvpContainerContract.Presenter
    /**
     * Rebuilt on every setupTabs. onItemSelected reads each tab's tag by position from this list.
     */
    private lateinit var tabs: ArrayList<CBTabItem>

    /**
     * -1 until a tab was selected; a rebuilt view restores the last selection.
     */
    private var selectedTab: Int = -1

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!::presenter.isInitialized) {
            presenter = WlvpContainerPresenter(Dispatchers.IO, Dispatchers.Main)
        }
        presenter.attachView(this)
        rootView = inflater.inflate(R.layout.fragment_alert_center, container, false)
        // The scroller may be missing from the layout; setupTabs then does nothing through its
        // safe calls.
        setupTabs(rootView.findViewById(R.id.tabScroller))
        return rootView
    }

    private fun setupTabs(tabScrollerView: CCHorizontalScrollerTab?) {
        // The tags 0 and 1 identify the tabs, independent of their order in the list.
        tabs = arrayListOf(
            CBTabItem.create(TAB_WATCHLIST, getString(R.string.tab_watchlist)),
            CBTabItem.create(TAB_VIRTUAL_PORTFOLIO, getString(R.string.tab_virtual_portfolio))
        )
        tabScrollerView?.adapter = CBDefaultHorizontalTabAdapter(context, tabs)
        tabScrollerView?.setOnItemSelectedListener(this)
        // selectedTab outlives the view, so a rebuilt view restores the last tab. On first
        // creation it is still -1, and no tab is forced.
        if (selectedTab != -1) {
            tabScrollerView?.setCurrentTab(selectedTab)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // An unknown tag shows nothing, but its position is still recorded.
        when (tabs[position].getTag<Int?>()) {
            TAB_WATCHLIST -> showTab(WATCHLIST_TAG, VIRTUAL_PORTFOLIO_TAG) {
                // The id is passed only if the key is present; otherwise null makes the child open
                // the local watchlist.
                WatchlistDetailsFragment.newInstance(
                    arguments?.takeIf { it.containsKey(ARG_WATCHLIST_ID) }?.getLong(ARG_WATCHLIST_ID)
                )
            }
            TAB_VIRTUAL_PORTFOLIO -> showTab(VIRTUAL_PORTFOLIO_TAG, WATCHLIST_TAG) {
                VirtualPortfolioDetailsFragment.newInstance()
            }
        }
        selectedTab = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // The scroller always keeps one tab selected.
    }

    private fun showTab(showTag: String, hideTag: String, create: () -> Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // A child found by its tag is reused with its state; only a missing one is created.
        val shown = childFragmentManager.findFragmentByTag(showTag)
        if (shown == null) {
            transaction.add(R.id.alertCenterContainer, create(), showTag)
        } else {
            transaction.show(shown)
        }
        // The other child is hidden only if it exists and is added; before its first selection
        // there is nothing to hide.
        childFragmentManager.findFragmentByTag(hideTag)?.takeIf { it.isAdded }?.let {
            transaction.hide(it)
        }
        // commit is asynchronous, so the fragments change after the current frame's work.
        transaction.commit()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Same key string as in WatchlistDetailsFragment.
         */
        private const val ARG_WATCHLIST_ID = "WATCHLIST_ID"
        private const val TAB_WATCHLIST = 0
        private const val TAB_VIRTUAL_PORTFOLIO = 1
        private const val WATCHLIST_TAG = "WatchlistDetailsFragment"
        private const val VIRTUAL_PORTFOLIO_TAG = "VirtualPortfolioDetailsFragment"

        /**
         * args may carry WATCHLIST_ID, the watchlist the watchlist tab opens with.
         */
        @JvmStatic
        fun newInstance(args: Bundle?): WlvpContainerFragment =
            WlvpContainerFragment().apply { arguments = args }
    }
}
