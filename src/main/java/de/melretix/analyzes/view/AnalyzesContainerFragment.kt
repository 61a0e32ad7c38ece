/*
 * Hosts the analyses screen: a horizontal tab scroller with three categories above a content frame
 * that shows either a disclaimer or an AnalyzesMainFragment for the selected category.
 * onViewCreated builds the tabs and attaches a new presenter, and onActivityCreated restores the
 * selected category before calling presenter.initialize(). showScreen, called through the View
 * contract, then shows the disclaimer or selects a tab, and each tab selection swaps the child
 * fragment. The selected category survives view destruction through stateBundle and process death
 * through onSaveInstanceState. Between onResume and onPause the fragment listens for logout and
 * then resets the activity to the front screen.
 */
package de.melretix.analyzes.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import de.melretix.CCMainFrontFragment
import de.melretix.analyzes.contract.AnalyzesContainerContract
import de.melretix.analyzes.contract.AnalyzesContainerContract.Screen
import de.melretix.analyzes.contract.AnalyzesMainContract
import de.melretix.analyzes.contract.ItemDisplayType
import de.melretix.analyzes.model.AnalyzesCategory
import de.melretix.analyzes.presenter.AnalyzesContainerPresenter
import de.melretix.analyzes.view.disclaimer.AnalyzesDisclaimerFragment
import de.melretix.analyzes.view.main.AnalyzesMainFragment
import de.melretix.core.AuthenticationListener
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab
import de.melretix.module.analyzes.factory.SecurityAnalyzesServicesFactory

class AnalyzesContainerFragment : CCBaseFragment(), AuthenticationListener,
    AnalyzesContainerContract.View, AdapterView.OnItemSelectedListener,
    AnalyzesMainContract.ItemDisplayTypeChangedListener,
    AnalyzesContainerContract.Navigator {

    /**
     * Null until it is restored or a tab is picked; when it is null, selectCurrentTab falls back
     * to the first tab.
     */
    private var selectedCategory: AnalyzesCategory? = null
    /**
     * The last display type reported by a child, passed to each new AnalyzesMainFragment so that
     * switching tabs keeps it; it is held only on the instance and never written to a bundle.
     */
    private var displayType: ItemDisplayType? = null
    /**
     * These three are assigned in onViewCreated, so showScreen and the tab callbacks must not run
     * before it.
     */
    private lateinit var horizontalScrollerTab: CCHorizontalScrollerTab
    private lateinit var tabList: List<CBTabItem>
    private lateinit var presenter: AnalyzesContainerContract.Presenter

    // Keeps the selected tab while only the view is destroyed
    private val stateBundle: Bundle = Bundle()

    override fun shouldShowActionBar(): Boolean {
        return false
    }

    private fun setScrollerVisible(isVisible: Boolean) {
        horizontalScrollerTab.setVisible(isVisible)
    }

    private fun setupTabs(view: View) {
        tabList = listOf(
            CBTabItem.create(
                AnalyzesCategory.DESK_NOTES,
                getString(R.string.cb_analyzes_main_desk_notes)
            ),
            CBTabItem.create(AnalyzesCategory.FUNDS, getString(R.string.cb_analyzes_main_funds)),
            CBTabItem.create(AnalyzesCategory.ETFS, getString(R.string.cb_analyzes_main_etf))
        )

        horizontalScrollerTab =
            view.findViewById(R.id.analyzes_horizontalScrollerTab)
        horizontalScrollerTab.setOnItemSelectedListener(this)
        horizontalScrollerTab.setAdapter(
            CBDefaultHorizontalTabAdapter(
                context,
                tabList
            )
        )
    }

    /**
     * Replaces the content frame only if no fragment with this tag exists, so selecting the same
     * category again does not recreate its fragment.
     */
    private fun showChildFragment(newFragment: Fragment, tag: String = newFragment.javaClass.name) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.analyzes_contentFrame, newFragment, tag)
                .commit()
        }
    }

    override fun onDisplayTypeChanged(type: ItemDisplayType) {
        displayType = type
    }

    override fun showScreen(screenType: Screen) {
        // The scroller is hidden whenever the presenter reports that the disclaimer must be shown,
        // whichever screen is requested.
        setScrollerVisible(!presenter.shouldShowDisclaimer())
        when (screenType) {
            Screen.DISCLAIMER -> showChildFragment(AnalyzesDisclaimerFragment())
            // Main content is reached only by setting the current tab; no fragment is added here
            // directly.
            Screen.MAIN_CONTENT -> selectCurrentTab()
        }
    }

    private fun selectCurrentTab() {
        // Example: with FUNDS selected the index is 1; with null or an unlisted category,
        // indexOfFirst returns -1 and tab 0, DESK_NOTES, is used.
        val index = tabList.indexOfFirst { item -> item.getTag<AnalyzesCategory>() == selectedCategory }

        horizontalScrollerTab.setCurrentTab(if (index >= 0) index else 0)
    }

    override fun createContentView(
        inflater: LayoutInflater, parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.cb_fragment_analyzes_container, parent, false)

        activity?.setTitle(R.string.cb_analyzes_title)
        return view
    }

    /**
     * Called when the disclaimer is accepted; it only logs and forwards to the presenter.
     */
    override fun navigate() {
        CCLogger.debugWithClass(null, LOG_TAG, "Disclaimer page accepted.")
        presenter.navigate()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // selectedCategory is kept on the instance while only the view is destroyed. It is read
        // from the saved instance state, or else from stateBundle, only when it is null.
        if (selectedCategory == null) {
            selectedCategory =
                (savedInstanceState ?: stateBundle).getSerializable(BUNDLE_ARG_SELECTED_TAB) as AnalyzesCategory?
        }

        // This runs after selectedCategory is restored, so a MAIN_CONTENT screen it leads to
        // selects the restored tab.
        presenter.initialize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached here, and onViewCreated creates a fresh one, so each view gets
        // its own presenter.
        presenter.detachView()
        // Stored once the view is gone, so onActivityCreated can reuse it when the view is
        // recreated without saved state.
        stateBundle.putSerializable(BUNDLE_ARG_SELECTED_TAB, selectedCategory)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes tabList directly, which matches the adapter built from the same list in
        // setupTabs.
        val tab = tabList[position]
        val category = tab.getTag<AnalyzesCategory?>()
        selectedCategory = category

        val newFragment: AnalyzesMainFragment? = when (category) {
            AnalyzesCategory.DESK_NOTES -> AnalyzesMainFragment.newInstance(
                AnalyzesCategory.DESK_NOTES,
                displayType
            )
            AnalyzesCategory.FUNDS -> AnalyzesMainFragment.newInstance(
                AnalyzesCategory.FUNDS,
                displayType
            )
            AnalyzesCategory.ETFS -> AnalyzesMainFragment.newInstance(
                AnalyzesCategory.ETFS,
                displayType
            )
            else -> {
                // Only a tab with a null or unexpected tag reaches this branch; the content frame
                // is then left unchanged.
                CCLogger.errorWithClass(
                    null,
                    LOG_TAG,
                    "Something went wrong, TabItem should not be null after selection"
                )
                null
            }
        }

        if (newFragment != null) {
            // The tag includes the category, so each tab's fragment has its own tag and is skipped
            // only when that same category is already shown.
            showChildFragment(newFragment, "${newFragment.javaClass.name}$selectedCategory")
        }
    }

    override fun onLogOut() {
        // Clears the back stack first, so the front fragment is not placed on top of earlier
        // screens.
        CBFragmentUtils.clearActivityBackStack(activity)
        CBFragmentUtils.replaceFragmentByClassName(
            requireActivity().supportFragmentManager,
            R.id.main_container,
            CCMainFrontFragment.createForScreen(10)
        )
    }

    override fun onLogIn() {}

    override fun onPause() {
        // Removing the listener here keeps auth events limited to the resumed state.
        removeAuthListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        addAuthListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // It uses the same key as stateBundle, so onActivityCreated reads either source the same
        // way.
        outState.putSerializable(BUNDLE_ARG_SELECTED_TAB, selectedCategory)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTabs(view)

        presenter = createPresenter()
        presenter.attachView(this)
    }

    /**
     * Nothing is done here, so the previous selection and its child fragment stay as they are.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    companion object {
        private val LOG_TAG = AnalyzesContainerFragment::class.java.simpleName
        private const val BUNDLE_ARG_SELECTED_TAB = "BUNDLE_ARG_SELECTED_TAB"

        @JvmStatic
        fun newInstance(): AnalyzesContainerFragment = AnalyzesContainerFragment()

        /**
         * Each call builds a new presenter from the analyses services and AppExecutors' background
         * and UI executors.
         */
        private fun createPresenter(): AnalyzesContainerContract.Presenter {
            return AnalyzesContainerPresenter(
                SecurityAnalyzesServicesFactory.getSecurityAnalyzesServices(),
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        }
    }
}
