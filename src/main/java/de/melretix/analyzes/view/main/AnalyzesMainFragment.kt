/*
 * Shows a paged list of analysis items for one category (desk notes, funds or ETFs) and switches
 * it between a card grid and a divider-separated list. The fragment reads the category and display
 * type from its arguments, creates the main presenter once, and attaches it in onViewCreated. The
 * presenter answers through the View contract methods: showItems, showFilteredItems, the error and
 * empty states, and the navigation calls. The header search field, the filter dialog and the
 * infinite-scroll callback all feed the presenter. The display type and filter fields are kept in
 * the arguments and in saved state, and restoreState reapplies both once initViews has built the
 * views.
 */
package de.melretix.analyzes.view.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.analyzes.contract.AnalyzesDisplayOptionsContract
import de.melretix.analyzes.contract.AnalyzesMainContract
import de.melretix.analyzes.contract.ItemDisplayType
import de.melretix.analyzes.model.AnalyzesCategory
import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.analyzes.model.AnalyzesItemVm
import de.melretix.analyzes.presenter.AnalyzesMainPresenter
import de.melretix.analyzes.view.disclaimer.AnalyzesDisclaimerDialog
import de.melretix.core.CCConfigBase
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.core.imaging.impl.CCImageURLHelperImpl
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.getScreenWidthDp
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.filter.contract.GenericFilterContract
import de.melretix.filter.model.GenericFilterFieldVm
import de.melretix.filter.view.GenericFilterDialog
import de.melretix.generic.ui.CBWatchlistItemAddFragment
import de.melretix.module.analyzes.factory.SecurityAnalyzesServicesFactory
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.ui.CBSnapshotFragment
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.types.screen.AnalyticsScreenData
import de.melretix.trading.view.CBTradingContentFragment
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.widgets.Banner
import de.melretix.widgets.GridSpacingItemDecoration
import de.melretix.widgets.InfiniteScrollingRecyclerView
import de.melretix.widgets.StickyHeaderRecyclerView
import de.melretix.widgets.bottomsheet.BottomSheet
import de.melretix.widgets.pdfviewer.CustomPdfViewer
import java.util.ArrayList

/**
 * A fragment that shows a collection of Security Analyzes items in a card or list view.
 *
 * The parent fragment should implement [AnalyzesMainContract.ItemDisplayTypeChangedListener].
 */
public class AnalyzesMainFragment : CCBaseFragment(), AnalyzesMainContract.View, AnalyzesDisplayOptionsContract.OnOptionsChangedListener, GenericFilterContract.NavigationListener {

    /**
     * Shared loader handed to the adapter; its cache is cleared in onDestroy, not onDestroyView,
     * so it outlives view recreation.
     */
    private val imageLoader: CCImageLoaderImpl = CCImageLoaderImpl.getInstance()
    /**
     * Created only when still null in onViewCreated, so one presenter serves every view this
     * fragment instance builds; it is attached and detached with each view.
     */
    private var presenter: AnalyzesMainContract.Presenter? = null

    /**
     * The adapter's displayType is what getDisplayType reports; the adapter stays null until
     * initRecyclerView runs.
     */
    private var adapter: AnalyzesItemsAdapter? = null

    /**
     * This and the other lateinit views are assigned in initViews and its helpers, so any access
     * before onViewCreated throws.
     */
    private lateinit var stickyHeaderRecyclerView: StickyHeaderRecyclerView
    private lateinit var recyclerView: InfiniteScrollingRecyclerView
    private lateinit var headerView: View
    private lateinit var errorTextView: TextView
    private lateinit var progressBar: View
    private lateinit var searchEditView: EditText
    /**
     * Grid column count, set by initViews and used only when defaultScreenMode is true.
     */
    private var spanCount: Int = 3
    /**
     * Last applied filter fields, kept as an ArrayList so they can be written to saved state as a
     * parcelable list; null until restoreState or a filter result sets them.
     */
    private var filterFields: ArrayList<GenericFilterFieldVm>? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_security_analyzes, menu)
    }

    /**
     * Runs after each invalidateOptionsMenu, which setDisplayType, applyFilterFields and every
     * search text change trigger, so the icons track the current state.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_card_view -> {
                // changeDisplayType ignores a tap on the type already shown.
                changeDisplayType(ItemDisplayType.CARD_VIEW)
                true
            }
            R.id.action_list_view -> {
                changeDisplayType(ItemDisplayType.LIST_VIEW)
                true
            }
            R.id.action_info -> {
                showDisclaimerDialog()
                true
            }
            R.id.action_options -> {
                // The fragment implements OnOptionsChangedListener, whose onOptionsChanged shows a
                // banner and refreshes the presenter.
                val optionsDialog = AnalyzesDisplayOptionsDialog()
                optionsDialog.show(childFragmentManager, AnalyzesDisplayOptionsDialog::class.java.name)
                true
            }
            R.id.action_filter -> {
                showFilterDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_analyzes_main, container, false)
    }

    /**
     * initViews runs before attachView, so the lateinit views exist by the time the presenter
     * starts calling back into this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        if (presenter == null) {
            presenter = createPresenter(category)
        }
        presenter?.attachView(this)
        // The screen is reported to tracking only when isBackHandled is false.
        if (!isBackHandled) {
            CCTrackingAdapter.omnitureTracking.trackScreen(getTrackingScreenData(category))
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed; onPause unregisters it.
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
    }

    override fun onPendingConnectionRestored() {
        super.onPendingConnectionRestored()
        // applySearchQuery does nothing while offline, so the current query is sent again once the
        // connection returns.
        applySearchQuery()
    }

    /**
     * Turning the indicator on hides the error text and clears the adapter, so a new load starts
     * from an empty list. Turning it off only hides the bar. In both cases the list stays visible.
     */
    override fun setActivityIndicator(visible: Boolean) {
        if (visible) {
            errorTextView.hide()
            progressBar.show()
            adapter?.clearItems(true)
        } else {
            progressBar.hide()
        }
        stickyHeaderRecyclerView.show()
    }

    override fun showItems(data: List<AnalyzesItemVm>) {
        // Appends a page to the list, whereas showFilteredItems clears the list first and replaces
        // it.
        adapter?.addItems(data)
    }

    override fun showFilteredItems(data: List<AnalyzesItemVm>) {
        adapter?.clearItems()
        adapter?.addItems(data)
    }

    override fun showFilters() {
        // no - op
    }

    override fun setFilterEnabled(enabled: Boolean) {
        // Posted to the recycler view, so the adapter's loading row changes on a later main-loop
        // pass rather than inside the current call.
        recyclerView.post {
            adapter?.setLoadingVisible(enabled)
        }
    }

    /**
     * Replaces main_container with the snapshot and adds it to the back stack, so Back returns to
     * this list; the security travels under the "PRIMEDATA" key.
     */
    override fun showSecurityDetails(marketSecurity: CBMarketSecurity) {
        val bundle = Bundle()
        bundle.putSerializable("PRIMEDATA", marketSecurity)
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.main_container, CBSnapshotFragment.newInstance(bundle))?.addToBackStack("CBSnapshotFragment")?.commit()
    }

    override fun showSecurityChart(marketSecurity: CBMarketSecurity) {
        val bundle = Bundle()
        bundle.putSerializable("PRIMEDATA", marketSecurity)
        val watchlistDialog = CBWatchlistItemAddFragment.newInstance(bundle)
        // Shows the watchlist dialog over the activity's fragment manager; nothing is shown while
        // the fragment has no activity.
        activity?.supportFragmentManager?.let { watchlistDialog.show(it, CBWatchlistItemAddFragment.TAG) }
    }

    override fun showOrderDialog(tradeType: OrderType, marketSecurity: CBMarketSecurity) {
        val bundle = Bundle()
        // The order type goes in as a parcelable under "Type", next to the security under
        // "PRIMEDATA".
        bundle.putParcelable("Type", tradeType)
        bundle.putSerializable("PRIMEDATA", marketSecurity)

        CBFragmentUtils.replaceFragmentWithBackStack(
            activity?.supportFragmentManager,
            R.id.main_container,
            CBTradingContentFragment.newInstance(bundle),
            CBTradingContentFragment.className
        )
    }

    override fun showGeneralError() {
        // The error, general-error and empty states share one text view; the next
        // setActivityIndicator(true) hides it again.
        errorTextView.setText(2131887888)
        errorTextView.fadeIn {}
    }

    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        errorTextView.setText(R.string.error_unexpected_error)
        errorTextView.fadeIn {}
    }

    override fun showEmptyState() {
        errorTextView.setText(2131887053)
        errorTextView.fadeIn {}
    }

    private fun initViews(view: View) {
        val context = view.context
        // A screen 800dp wide gets 2 columns, and one 1280dp wide gets 3.
        spanCount = if (getScreenWidthDp(context) < 1024) {
            2
        } else {
            3
        }
        // The header has to be built here, because searchEditView is assigned in
        // initializeHeaderView and the listener below needs it.
        initRecyclerView(view)
        initializeHeaderView(category)

        errorTextView = view.findViewById(R.id.descriptionTextView)
        progressBar = view.findViewById(R.id.loadProgressBar)
        errorTextView.hide()
        progressBar.hide()

        // Every edit sends the whole current query to the presenter and refreshes the menu.
        searchEditView.addTextChangedListener(object : EditTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                applySearchQuery()
                activity?.invalidateOptionsMenu()
            }
        })
    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops calling into views that are about to be
        // destroyed.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        imageLoader.clearCache()
        super.onDestroy()
    }

    /**
     * Result from the filter dialog. The fields are applied first, and the banner appears only if
     * the presenter then reports active filters.
     */
    override fun onFiltersSelected(filterFields: List<GenericFilterFieldVm>) {
        applyFilterFields(filterFields)
        if (presenter?.hasActiveFilters() == true) {
            showBanner(R.string.filter_applied_message)
        }
    }

    override fun showRefreshing(show: Boolean) {
        if (show) {
            // The base class's progress dialog is used for refreshes, separate from the inline
            // progressBar used for loads.
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so setDisplayType inside restoreState finds the recycler view
        // and header already built.
        restoreState(savedInstanceState)
    }

    override fun onPause() {
        CCEventBusWrapperImpl.getInstance().unregisterSubscriber(this)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are read back in restoreState; the display type comes from the adapter, or
        // the default when there is no adapter.
        outState.putSerializable("BUNDLE_ARGS_DISPLAY_TYPE", getDisplayType())
        outState.putParcelableArrayList("BUNDLE_ARGS_FILTER_DATA", filterFields)
    }

    private fun applySearchQuery() {
        // Offline edits are dropped here, and onPendingConnectionRestored sends them later.
        if (isNetworkConnected) {
            val query = searchEditView.text.toString()
            presenter?.onSearchChanged(query)
        }
    }

    private fun initializeHeaderView(category: AnalyzesCategory) {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent; the view is attached later as the sticky header of the
        // recycler view.
        headerView = inflater.inflate(R.layout.header_analyzes_filters, null)
        searchEditView = headerView.findViewById(R.id.searchEditText)

        val infoConsors = headerView.findViewById<TextView>(R.id.infoConsorsTextView)
        val disclaimer = headerView.findViewById<TextView>(R.id.disclaimerTextView)
        val text3View = headerView.findViewById<TextView>(R.id.text3TextView)
        val text4View = headerView.findViewById<TextView>(R.id.text4TextView)

        // Desk notes get HTML texts and two clickable lines that open the info alert and the
        // disclaimer. Funds and ETFs get plain, non-clickable texts, and funds also leave the
        // fourth line empty.
        when (category) {
            AnalyzesCategory.DESK_NOTES -> {
                infoConsors.text = getString(R.string.analyzes_text_info_consors).parseHtml()
                disclaimer.text = getString(R.string.analyzes_text_disclaimer).parseHtml()
                text3View.text = ""
                text4View.setText(R.string.analyzes_text_please_note)
                infoConsors.setOnSafeClickListener { showInfoAlert() }
                disclaimer.setOnSafeClickListener { showDisclaimerDialog() }
                infoConsors.isClickable = true
                disclaimer.isClickable = true
            }
            AnalyzesCategory.FUNDS,
            AnalyzesCategory.ETFS -> {
                infoConsors.setText(R.string.topic)
                disclaimer.setText(R.string.valid_from)
                text3View.setText(R.string.etf_text_body_1)
                text4View.text = if (category == AnalyzesCategory.FUNDS) {
                    ""
                } else {
                    getString(R.string.etf_text_body_2)
                }
                infoConsors.isClickable = false
                disclaimer.isClickable = false
            }
        }
    }

    private fun updateMenu(menu: Menu) {
        val filterAction = menu.findItem(R.id.action_filter)

        // The filled filter icon marks active filters as reported by the presenter.
        filterAction.setIcon(
            if (presenter?.hasActiveFilters() == true) {
                R.drawable.ic_filter_set
            } else {
                R.drawable.ic_filter
            }
        )
        val cardViewAction = menu.findItem(R.id.action_options)
        // The display options entry is shown only for the card view of desk notes.
        cardViewAction.isVisible = (getDisplayType() == ItemDisplayType.CARD_VIEW) &&
            (category == AnalyzesCategory.DESK_NOTES)
    }

    /**
     * The display type is chosen from saved state first, then the arguments, then the default. On
     * a tablet with neither, CARD_VIEW is used. After the user switches to the list and rotates,
     * the saved LIST_VIEW wins.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        val savedType: ItemDisplayType? = readDisplayType(savedInstanceState)
        val restoredType: ItemDisplayType? = readDisplayType(arguments)
        val type: ItemDisplayType = restoredType ?: defaultDisplayType
        setDisplayType(savedType ?: type)
        // Saved fields are read only when this instance has none yet, so a retained instance keeps
        // its own.
        if (filterFields == null) {
            filterFields = savedInstanceState?.getParcelableArrayList("BUNDLE_ARGS_FILTER_DATA")
        }
        // A filter dialog the child manager already holds under its tag gets a new filter
        // presenter seeded with the current fields.
        val filterDialog = childFragmentManager
            .findFragmentByTag(GenericFilterDialog.getClassName()) as GenericFilterDialog?
        val fields: List<GenericFilterFieldVm> = filterFields ?: emptyList()
        val presenter = createFilterPresenter()
        presenter.setFilterFields(fields)
        filterDialog?.presenter = presenter
        // Pushes the fields to the main presenter and sends the search again, so the list matches
        // the restored filters.
        applyFilterFields(fields)
    }

    @Suppress("SameParameterValue")
    private fun showBanner(@StringRes messageRes: Int) {
        activity?.let {
            val root = it.findViewById<View>(android.R.id.content)
            val message = it.getString(messageRes)
            // The banner sits on the activity's content root and is given 5000 ms.
            Banner.create(root, message, 5000L)
                .setIcon(R.drawable.cb_icon_information_info)
                .bindCloseButton()
                .focusable()
                .show()
        }
    }

    private fun showItemMenu(itemVm: AnalyzesItemVm) {
        activity?.let {
            with(BottomSheet.Builder(it)) {
                icon(null)
                title(itemVm.name)
                inflateMenu(R.menu.menu_item_analyzes, requireActivity().menuInflater)
                listener { dialog, which ->
                    onItemMenuClick(itemVm, dialog, which)
                }
                // The PDF entry is removed unless the category is desk notes and the item's
                // language passes hasPdfLanguage.
                if (category != AnalyzesCategory.DESK_NOTES || !hasPdfLanguage(itemVm)) {
                    menuHolder.menu.removeItem(R.id.action_pdf)
                }
                show()
            }
        }
    }

    // A PDF is only offered for English or German analyzes.
    private fun hasPdfLanguage(itemVm: AnalyzesItemVm): Boolean {
        // The comparison is case-sensitive, so "en" or "de" does not qualify.
        return itemVm.language.equals("EN") || itemVm.language.equals("DE")
    }

    private fun onItemMenuClick(itemVm: AnalyzesItemVm, dialog: DialogInterface, which: Int) {
        // which is the id of the menu item that was tapped; other ids are ignored.
        when (which) {
            R.id.action_pdf -> openPdf(itemVm)
            R.id.action_details -> {
                presenter?.onItemDetailsRequested(itemVm)
            }
            R.id.action_buy -> {
                presenter?.onOrderClicked(OrderType.BUY, itemVm)
            }
            R.id.action_sell -> {
                presenter?.onOrderClicked(OrderType.SELL, itemVm)
            }
        }
    }

    private fun openPdf(itemVm: AnalyzesItemVm) {
        val pdfData = Bundle()
        // CustomPdfViewer receives the download type plus the item's isin and language as string
        // extras.
        pdfData.putString("pdfDownloadType", FileDownloadType.SECURITY_ANALYZES_REQUEST_DOWNLOAD.toString())
        pdfData.putString("isin", itemVm.isin)
        pdfData.putString("language", itemVm.language)
        val intent = Intent(activity, CustomPdfViewer::class.java)
        intent.putExtras(pdfData)
        startActivity(intent)
    }

    private fun showInfoAlert() {
        val title = getString(2131888947)
        val message = getString(R.string.analysis_info_banner_text)
        UiAlertUtility.showInfoDialog(title, message, childFragmentManager)
    }

    private fun showDisclaimerDialog() {
        val dialog = AnalyzesDisclaimerDialog()
        dialog.show(childFragmentManager, AnalyzesDisclaimerDialog::class.java.name)
    }

    private fun showFilterDialog() {
        // The tag check stops a second dialog when the filter action is tapped again while one is
        // open; a new dialog starts from the last applied fields.
        if (childFragmentManager.findFragmentByTag(GenericFilterDialog.getClassName()) == null) {
            val presenter = createFilterPresenter()
            filterFields?.let { filterFields ->
                presenter.setFilterFields(filterFields)
            }
            val filterDialog = GenericFilterDialog.newInstance(presenter)
            filterDialog.show(childFragmentManager, GenericFilterDialog.getClassName())
        }
    }

    private fun changeDisplayType(displayType: ItemDisplayType) {
        val currentType = getDisplayType()
        if (displayType != currentType) {
            setDisplayType(displayType)
        }
    }

    override fun onOptionsChanged() {
        // The banner appears before the refresh, and the presenter then reloads with the new
        // options.
        showBanner(R.string.options_applied_message)
        presenter?.onRefresh()
    }

    override fun showDisplayOptionList(displayOptions: List<AnalyzesDisplayOption>) {
        // The position is read before the adapter changes, then restored with the card spacing
        // offset.
        val firstVisiblePosition = stickyHeaderRecyclerView.firstVisibleItemPosition
        adapter?.setDisplayOptions(displayOptions)
        restoreScrollPosition(firstVisiblePosition, ItemDisplayType.CARD_VIEW)
    }

    private fun setDisplayType(displayType: ItemDisplayType) {
        // Captured before the layout manager is swapped, because clearRecyclerView resets the
        // layout manager to null and the position would be lost.
        val startVisiblePosition = stickyHeaderRecyclerView.firstVisibleItemPosition
        when (displayType) {
            ItemDisplayType.LIST_VIEW ->
                showListView()
            ItemDisplayType.CARD_VIEW ->
                showCardView()
        }
        // Writing the type into the arguments lets restoreState read the latest choice even when
        // there is no saved state.
        arguments?.putSerializable("BUNDLE_ARGS_DISPLAY_TYPE", displayType)
        restoreScrollPosition(startVisiblePosition, displayType)
        activity?.invalidateOptionsMenu()

        // Let the parent fragment know that the display type has changed.
        (parentFragment as AnalyzesMainContract.ItemDisplayTypeChangedListener?)?.onDisplayTypeChanged(displayType)
    }

    private fun getTrackingScreenData(category: AnalyzesCategory): AnalyticsScreenData {
        // Each category maps to its own screen name under one shared page name.
        val screenName = when (category) {
            AnalyzesCategory.DESK_NOTES -> "New:WMAnanlysen:Desknotes"
            AnalyzesCategory.FUNDS -> "New:WMAnanlysen:Fondliste"
            AnalyzesCategory.ETFS -> "New:WMAnanlysen:ETFs"
        }
        val pageNameOmniture = "WMAnanlysen"
        return AnalyticsScreenData(pageNameOmniture, screenName)
    }

    private fun showCardView() {
        clearRecyclerView()

        adapter?.displayType = ItemDisplayType.CARD_VIEW

        // A grid with spanCount columns is used only in defaultScreenMode; otherwise the cards
        // stack in a single column.
        val layoutManager = if (defaultScreenMode) {
            GridLayoutManager(context, spanCount)
        } else {
            LinearLayoutManager(context)
        }
        recyclerView.layoutManager = layoutManager
        addSpacingDecoration()

        val headerViewsContainer: ViewGroup? = headerView as? ViewGroup
        // The card view hides the header's child at index 1, and showListView shows it again.
        val disclaimer = headerViewsContainer?.getChildAt(1)
        disclaimer?.let { it.hide() }

        // The header is attached again after each layout swap, and the adapter is set last, once
        // the layout manager and decorations are in place.
        stickyHeaderRecyclerView.attachStickyHeader(headerView)

        recyclerView.adapter = adapter
    }

    private fun showListView() {
        clearRecyclerView()

        adapter?.displayType = ItemDisplayType.LIST_VIEW

        val listLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = listLayoutManager
        // The divider follows the layout manager's orientation; clearRecyclerView removes it again
        // on the next switch.
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, listLayoutManager.orientation)
        )

        val headerViewsContainer: ViewGroup? = headerView as? ViewGroup
        val disclaimer = headerViewsContainer?.getChildAt(1)
        disclaimer?.let { it.show() }

        stickyHeaderRecyclerView.attachStickyHeader(headerView)

        recyclerView.adapter = adapter
    }


    private fun applyFilterFields(filterFields: List<GenericFilterFieldVm>) {
        // Copied into a new ArrayList, so later changes to the caller's list do not reach the
        // stored fields, and the copy can be saved as a parcelable list.
        this.filterFields = ArrayList(filterFields)
        presenter?.applyFilters(filterFields)
        applySearchQuery()
        activity?.invalidateOptionsMenu()
    }

    private fun addSpacingDecoration() {
        val dimen = resources.getDimensionPixelSize(itemSpacingDimen)
        // Column count for the spacing decoration: spanCount in grid mode, and 1 for the
        // single-column card layout.
        val spanCount = if (defaultScreenMode) {
            spanCount
        } else {
            1
        }
        val lgd = GridSpacingItemDecoration(dimen, spanCount)
        recyclerView.addItemDecoration(lgd)
    }

    private fun clearRecyclerView() {
        recyclerView.layoutManager = null
        recyclerView.adapter = null
        // The loop runs from the last index down, so removing a decoration does not shift the
        // indices still to be visited. Only dividers and grid spacing are removed, and any other
        // decoration stays.
        var i: Int = recyclerView.itemDecorationCount - 1
        while (i >= 0) {
            val decoration = recyclerView.getItemDecorationAt(i)
            if (decoration is DividerItemDecoration ||
                decoration is GridSpacingItemDecoration
            ) {
                recyclerView.removeItemDecoration(decoration)
            }
            i--
        }
    }

    /**
     * The list view scrolls without an offset, while the card view offsets by the item spacing
     * dimension so the first card keeps its margin.
     */
    private fun restoreScrollPosition(position: Int, type: ItemDisplayType) {
        if (type == ItemDisplayType.LIST_VIEW) {
            stickyHeaderRecyclerView.scrollToPositionWithOffset(position)
        } else /* type == ItemDisplayType.CARD_VIEW */ {
            val dimen = resources.getDimensionPixelSize(itemSpacingDimen)
            stickyHeaderRecyclerView.scrollToPositionWithOffset(position, dimen)
        }
    }

    private fun createFilterPresenter(): GenericFilterContract.Presenter {
        // The builder gets the application context and the current category.
        val builder = AnalyzesFilterBuilder(
            ApplicationContextHolder.context, category
        )
        return GenericFilterDialog.createPresenter(builder)
    }

    /**
     * Falls back to DESK_NOTES when the arguments have no category.
     */
    private val category: AnalyzesCategory
        get() = arguments?.getSerializable("BUNDLE_ARGS_ANALYZES_CATEGORY") as AnalyzesCategory?
            ?: AnalyzesCategory.DESK_NOTES

    private fun getDisplayType(): ItemDisplayType {
        // Before the adapter exists, this reports the default type for the device.
        return adapter?.displayType ?: defaultDisplayType
    }

    private fun readDisplayType(bundle: Bundle?): ItemDisplayType? {
        return bundle?.getSerializable("BUNDLE_ARGS_DISPLAY_TYPE") as ItemDisplayType?
    }

    private fun initRecyclerView(view: View) {
        stickyHeaderRecyclerView = view.findViewById(R.id.rv)
        stickyHeaderRecyclerView.show()

        recyclerView = stickyHeaderRecyclerView.recyclerView
        // The widget calls onMoreDataRequired based on this threshold of 5, and the presenter then
        // loads the next page.
        recyclerView.loadingThreshold = 5
        recyclerView.onMoreDataRequired = {
            presenter?.loadItems()
        }
        adapter = AnalyzesItemsAdapter(imageLoader).apply {
            clickListener = getOnAdapterItemClickListener()
        }
        recyclerView.adapter = adapter
    }

    private fun getOnAdapterItemClickListener(): AnalyzesItemsAdapter.ItemClickListener {
        return object : AnalyzesItemsAdapter.ItemClickListener {
            /**
             * A tap on the image opens the item's bottom-sheet menu, while a tap elsewhere on the
             * item goes to the presenter.
             */
            override fun onImageClick(itemVm: AnalyzesItemVm) { showItemMenu(itemVm) }
            override fun onItemClick(itemVm: AnalyzesItemVm) { presenter?.onItemClicked(itemVm) }
            override fun onRetry() { showInfoAlert() }
            override fun onLoadMore() { showDisclaimerDialog() }
        }
    }

    public companion object {
        private val TAG = AnalyzesMainFragment::class.java.simpleName

        /**
         * Tablets start in the card view and other devices in the list view.
         */
        private val defaultDisplayType: ItemDisplayType =
            if (CCConfigBase.isTablet) {
                ItemDisplayType.CARD_VIEW
            } else {
                ItemDisplayType.LIST_VIEW
            }

        /**
         * The spacing is used both by the grid decoration and by the card scroll offset.
         */
        private val itemSpacingDimen: Int =
            if (CCConfigBase.isTablet) {
                R.dimen.top_list_image_padding_large
            } else {
                R.dimen.top_list_image_padding_default
            }

        /**
         * The presenter gets the category, configuration, the analyzes and market data services,
         * and separate background and UI executors.
         */
        private fun createPresenter(category: AnalyzesCategory): AnalyzesMainContract.Presenter {
            return AnalyzesMainPresenter(
                category,
                AppConfiguration,
                SecurityAnalyzesServicesFactory.getSecurityAnalyzesServices(),
                CCImageURLHelperImpl.getInstance(),
                MarketDataServicesFactory.marketDataMediator,
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        }

        /**
         * type may be null; restoreState then falls back to the default display type.
         */
        public fun newInstance(category: AnalyzesCategory, type: ItemDisplayType?): AnalyzesMainFragment {
            val arguments = Bundle()
            arguments.putSerializable("BUNDLE_ARGS_ANALYZES_CATEGORY", category)
            arguments.putSerializable("BUNDLE_ARGS_DISPLAY_TYPE", type)
            val fragment = AnalyzesMainFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
