/*
 * The fragment is the view half of a presenter pair for one watchlist screen. createContentView
 * builds the presenter once per fragment instance, attaches this view, wires the header texts,
 * menus and item adapter to presenter calls or pickers, and then starts the presenter. The
 * presenter answers through the View callbacks below, which write to the binding and adapter and
 * keep copies of the shown name, items and choices for the pickers and child dialogs. Results from
 * the security search, child dialogs and pickers come back into this class and are forwarded to
 * the presenter. The binding exists only between createContentView and onDestroyView, and the
 * presenter is detached at the same point.
 */
package de.melretix.wlvp.ui.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ListPickerDialogFragment
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.coreui.dialog.OnItemSelectedListener
import de.melretix.coreui.utils.setVisible
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.wlvp.base.WlvpEventHandlerFactory
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.business.response.WatchlistKpiBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.WlvpUiUtils
import de.melretix.wlvp.ui.WlvpUiUtils.getPeriodLabel
import de.melretix.wlvp.ui.contract.ViewMode
import de.melretix.wlvp.ui.contract.WatchlistCreateOrEditContract
import de.melretix.wlvp.ui.contract.WatchlistDetailsContract
import de.melretix.wlvp.ui.databinding.WatchlistDetailsViewBinding
import de.melretix.wlvp.ui.mapper.WatchlistKpiPerformanceMapper
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType
import de.melretix.wlvp.ui.model.WlvpSortingType
import de.melretix.wlvp.ui.presenter.WatchlistDetailsPresenter
import kotlinx.coroutines.Dispatchers

/**
 * One watchlist with its items, KPI header, sorting, performance period and view mode. The
 * watchlist itself is created, renamed and deleted from the options menu, its items are added
 * through the security search and edited in the child dialogs, which report back through their
 * listener interfaces.
 */
class WatchlistDetailsFragment : CCBaseFragment(), WatchlistDetailsContract.View,
    WatchlistCreateOrEditFragment.WatchlistCreateListener,
    WatchlistCreateOrEditFragment.WatchlistUpdateListener,
    WatchlistItemUpdateFragment.WatchlistItemUpdateListener,
    WatchlistAddBalanceFragment.OnAddBalanceActionListener {

    /**
     * Non-null only between createContentView and onDestroyView; every View callback reads it
     * through requireBinding, so those callbacks are only valid while the view exists.
     */
    private var binding: WatchlistDetailsViewBinding? = null
    /**
     * Created once per fragment instance and kept across view rebuilds, so its state outlives a
     * destroyed view until onDestroy.
     */
    private lateinit var presenter: WatchlistDetailsContract.Presenter
    /**
     * Replaced on every setupViews, so a rebuilt view starts with an empty adapter until
     * bindWatchlistItems runs again.
     */
    private lateinit var itemsAdapter: WatchlistItemsAdapter

    /**
     * Set in onAttach only when the host context implements WlvpEventHandlerFactory. It is null
     * otherwise and after onDetach, in which case openSecurity and openSavingsPlan do nothing.
     */
    private var eventHandlerFactory: WlvpEventHandlerFactory? = null

    /**
     * The fragment keeps the shown watchlist and choices only to label the header and to open the
     * dialogs with the current selection; the presenter owns the state.
     */
    private var watchlistId: Long = LOCAL_WATCHLIST_ID
    /**
     * Stays empty until showTitle runs. It is passed as the name to the item edit and item update
     * fragments.
     */
    private var watchlistName: String = ""
    /**
     * The list last given to bindWatchlistItems. highlightItem, removeItem and showEditMode work
     * on this copy, not on the adapter.
     */
    private var items: List<WatchlistItemBm> = emptyList()
    private var viewMode = ViewMode.DETAILED_VIEW
    private var sortingType = WlvpSortingType.NAME_ASCENDING
    private var performancePeriod = WlvpItemPerformancePeriod.INTRADAY

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires.
     */
    private val securitySearchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK result is forwarded. A missing intent, a missing PRIMEDATA extra or
            // an extra of another type reaches the presenter as null, because of the safe call and
            // the as? cast.
            presenter.onSecuritySelected(result.data?.getSerializableExtra("PRIMEDATA") as? CBMarketSecurity)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, since the base class receives the returned root
        // view.
        binding = WatchlistDetailsViewBinding.inflate(inflater, container, false)
        // On a view rebuild the existing presenter and watchlistId are kept; the arguments are
        // read only the first time. Without arguments the local watchlist id is used.
        if (!::presenter.isInitialized) {
            watchlistId = arguments?.getLong(ARG_WATCHLIST_ID, LOCAL_WATCHLIST_ID) ?: LOCAL_WATCHLIST_ID
            presenter = WatchlistDetailsPresenter(
                CBWatchlistMediatorImpl,
                AppConfiguration,
                CoreServiceFactory.getPreferenceStorage(),
                watchlistId,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
        // Attaching first and setting up the views before onPresentingStarted means any view call
        // made during the start finds a bound view with its adapter in place.
        presenter.attachView(this)
        setupViews()
        presenter.onPresentingStarted()
        return requireBinding().root
    }

    /**
     * Throws NullPointerException before createContentView or after onDestroyView.
     */
    private fun requireBinding(): WatchlistDetailsViewBinding = binding!!

    private fun setupViews() {
        itemsAdapter = WatchlistItemsAdapter()
        itemsAdapter.setActionsListener(object : WatchlistItemsAdapter.OnWatchlistItemActionsListener {
            override fun onAddClicked() {
                launchSecuritySearch()
            }

            override fun onItemClicked(watchlistItem: WatchlistItemBm) {
                presenter.onItemAlertRequested(watchlistItem)
            }

            override fun onMoreMenuClicked(view: View, watchlistItem: WatchlistItemBm) {
                showItemMenu(view, watchlistItem)
            }
        })
        // Each header text either opens a picker or dialog here, or hands the tap straight to the
        // presenter.
        with(requireBinding()) {
            orderList.layoutManager = LinearLayoutManager(context)
            orderList.adapter = itemsAdapter
            nameText.setOnClickListener { presenter.onSelectAllChanged(false) }
            highText.setOnClickListener { presenter.onPause() }
            codeText.setOnClickListener { showPeriodPicker() }
            marketText.setOnClickListener { showSortingDialog() }
            lastText.setOnClickListener { showViewModePicker() }
            balanceText.setOnClickListener {
                // The balance dialog gets the id of the watchlist shown now. When it finishes, it
                // reports back through onAddBalanceFinished.
                WatchlistAddBalanceFragment.newInstance(watchlistId)
                    .show(childFragmentManager, "WatchlistAddBalanceFragment")
            }
            openText.text = getString(R.string.edit_watchlist_title)
            openText.setOnClickListener { presenter.onSaveState() }
        }
    }

    /**
     * Rename and delete apply only to server watchlists, not to the local one.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.a, menu)
        // Both items depend on presenter.isLocalWatchlist(), which is read each time the menu is
        // built. showWatchlists and onWatchlistCreated call invalidateOptionsMenu to rebuild the
        // menu after the id changes.
        menu.findItem(R.id.Y1).isVisible = !presenter.isLocalWatchlist()
        menu.findItem(R.id.W1).isVisible = !presenter.isLocalWatchlist()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Ids not listed here do nothing. The super result is returned in every case, so handled
        // items are not reported as consumed by this method.
        when (item.itemId) {
            R.id.h0 -> launchSecuritySearch()
            R.id.V1 -> WatchlistCreateOrEditFragment.newInstance(WatchlistCreateOrEditContract.Action.Create)
                .show(childFragmentManager, "WatchlistCreateOrEditFragment")
            // Opens the dialog for the current watchlistId; its result returns through
            // onWatchlistUpdated.
            R.id.Y1 -> WatchlistCreateOrEditFragment.newInstance(WatchlistCreateOrEditContract.Action.Edit(watchlistId))
                .show(childFragmentManager, "WatchlistCreateOrEditFragment")
            R.id.W1 -> confirmDeleteWatchlist()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun launchSecuritySearch() {
        // The intent comes from the navigation helper, and the result is handled by
        // securitySearchLauncher.
        securitySearchLauncher.launch(navigationHelper?.getResultIntent())
    }

    private fun confirmDeleteWatchlist() {
        // The presenter is called only from the positive button; cancelling does nothing.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cb_watchlist_delete_Watchlist_title)
            .setMessage(R.string.cb_watchlist_delete_watchlist_body)
            .setPositiveButton(R.string.cc_dialog_button_del) { _, _ -> presenter.onEditModeEntered() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    private fun showItemMenu(anchor: View, watchlistItem: WatchlistItemBm) {
        val popupMenu = PopupMenu(context, anchor, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.watchlist_item_menu, popupMenu.menu)
        // Returns true for the five handled ids and false for any other id, so the popup treats
        // unknown items as unhandled.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.d -> presenter.onItemAlertRequested(watchlistItem)
                R.id.e -> showItemDetails(watchlistItem)
                // Items without a wkn do nothing. The menu item's title is passed as the title.
                R.id.g -> watchlistItem.wkn?.let { openSavingsPlan(it, menuItem.title.toString()) }
                R.id.j -> presenter.onItemShareRequested(watchlistItem)
                R.id.l -> presenter.onItemDeleteRequested(watchlistItem)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popupMenu.show()
    }

    private fun showPeriodPicker() {
        // The list is built with the current performancePeriod marked. The picked item's id is
        // cast back to WlvpItemPerformancePeriod, so the list must carry periods as ids, or the
        // cast throws ClassCastException.
        showPicker(WlvpUiUtils.getPeriodsList(requireContext(), performancePeriod), getString(R.string.performance)) {
            presenter.onPerformancePeriodChanged(it.id as WlvpItemPerformancePeriod)
        }
    }

    private fun showViewModePicker() {
        // The list marks the current viewMode. Each ViewMode id maps to one presenter call, and
        // the label changes only when the presenter calls updateViewMode.
        showPicker(WlvpUiUtils.getViewModesList(requireContext(), viewMode), getString(R.string.detailed_view)) {
            when (it.id as ViewMode) {
                ViewMode.COMPACT_VIEW -> presenter.onRefreshRequested()
                ViewMode.DETAILED_VIEW -> presenter.onPageLoaded()
                ViewMode.EXTENDED_VIEW -> presenter.onNewsRequested()
                ViewMode.CHART_VIEW -> presenter.onCloseRequested()
            }
        }
    }

    /**
     * Shared by the period, view mode and watchlist pickers. It is shown through
     * parentFragmentManager, while the item and watchlist dialogs use childFragmentManager.
     */
    private fun showPicker(pickerItems: List<ListPickerItem>, title: String, onPicked: (ListPickerItem) -> Unit) {
        val dialog = ListPickerDialogFragment()
        dialog.setItems(pickerItems)
        dialog.setTitle(title)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.a)
        dialog.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(item: ListPickerItem) {
                // Dismissing before onPicked closes the picker before any dialog or navigation
                // that the callback starts.
                dialog.dismiss()
                onPicked(item)
            }
        })
        dialog.show(parentFragmentManager, "watchlistPickerTag")
    }

    override fun setActivityIndicator(visible: Boolean) {
        // Loading and refreshing share this one progress bar, so hiding either one hides both.
        requireBinding().progressBar.setVisible(visible)
    }

    override fun showLoading() = setActivityIndicator(true)

    override fun hideLoading() = setActivityIndicator(false)

    override fun showRefreshing() = setActivityIndicator(true)

    override fun hideRefreshing() = setActivityIndicator(false)

    override fun showItems(items: List<WatchlistItemBm>) = bindWatchlistItems(items)

    /**
     * items is updated before submitting, so the cached copy matches what the adapter is diffing.
     * The scroll waits for submitList's commit callback, which runs after the new list is applied.
     * A negative position, for example -1, skips the scroll.
     */
    override fun bindWatchlistItems(items: List<WatchlistItemBm>, position: Int) {
        this.items = items
        requireBinding().orderList.setVisible(true)
        itemsAdapter.submitList(items) {
            if (position >= 0) requireBinding().orderList.scrollToPosition(position)
        }
    }

    override fun showFilteredItems(items: List<WatchlistItemBm>, query: String) {
        // The query replaces the title and watchlistName. Later edit and update dialogs therefore
        // get the query as the name.
        showTitle(query)
        bindWatchlistItems(items)
    }

    /**
     * Empty state, errors and no network all write into closeText. The last call wins.
     */
    override fun showEmptyState() = showMessageText(getString(R.string.cb_watchlist_error_empty_list))

    override fun showEmptyMessage() = showEmptyState()

    override fun showContent() {
        requireBinding().orderList.setVisible(true)
    }

    /**
     * Only the message text is hidden; the list's visibility is left as it is.
     */
    override fun hideContent() = hideError()

    override fun showError(message: String) = showMessageText(message)

    override fun showError() = showMessageText(getString(R.string.default_error_message))

    override fun hideError() {
        requireBinding().closeText.setVisible(false)
    }

    override fun showNoNetwork() = showMessageText(getString(R.string.default_error_message))

    private fun showMessageText(message: String) {
        with(requireBinding().closeText) {
            text = message
            setVisible(true)
        }
    }

    override fun showTitle(title: String?) {
        // A null title is stored and shown as an empty string. showMessage also ends here, so a
        // message replaces the name.
        watchlistName = title.orEmpty()
        requireBinding().nameText.text = watchlistName
    }

    override fun showMessage(message: String) = showTitle(message)

    override fun setViewMode(viewMode: ViewMode) = updateViewMode(viewMode)

    override fun updateViewMode(viewMode: ViewMode) {
        this.viewMode = viewMode
        // The label is the title of the first entry that getViewModesList marks as selected for
        // this mode. If no entry is selected, first throws NoSuchElementException.
        requireBinding().lastText.text = WlvpUiUtils.getViewModesList(requireContext(), viewMode)
            .first { it.isSelected }.title
        // The adapter switches its row layout by viewMode.id. notifyDataSetChanged then rebinds
        // every row, because every row's layout changes.
        itemsAdapter.setViewType(viewMode.id)
        itemsAdapter.notifyDataSetChanged()
    }

    override fun showEditMode() {
        // The edit fragment gets the cached items and name. Without a navigation helper nothing
        // opens.
        navigationHelper?.addFragmentWithTag(
            WatchlistItemEditFragment.newInstance(items, watchlistName), "WatchlistItemEditFragment")
    }

    override fun showItemDetails(item: WatchlistItemBm) {
        WatchlistItemUpdateFragment.newInstance(item, watchlistName)
            .show(childFragmentManager, "WatchlistItemUpdateFragment")
    }

    override fun showItemShare(item: WatchlistItemBm, shareText: String) {
        // Nulls are dropped before joining with spaces. For example, name "Alpha", short name "A",
        // wkn null and shareText "+2%" give "Alpha +2%". The short name is used only when the name
        // is null.
        val text = listOfNotNull(item.securityName ?: item.securityShortName, item.wkn, shareText)
            .joinToString(" ")
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                null
            )
        )
    }

    override fun showItemNote(item: WatchlistItemBm, note: String?) {
        // A null note shows nothing; any other note appears as a long toast.
        note?.let { showCopyMessage(it) }
    }

    override fun showKpis(kpis: List<KpiPerformanceModel>) {
        // The dialog's selection goes to presenter.onKpiSelected. The header changes only when the
        // presenter calls showKpiDetail or updateKpi.
        val dialog = WlvpPerformanceSelectorDialog()
        dialog.setItems(kpis)
        dialog.title = getString(R.string.f0)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.a)
        dialog.setListener(object : OnPerformanceSelectedListener {
            override fun onPerformanceSelected(performance: KpiPerformanceModel) {
                dialog.dismiss()
                presenter.onKpiSelected(performance)
            }
        })
        dialog.show(parentFragmentManager, "watchlistPerfSelectorTag")
    }

    override fun buildKpiModels(kpi: WatchlistKpiBm?, selected: KpiPerformanceType): List<KpiPerformanceModel> =
        WatchlistKpiPerformanceMapper(requireContext(), selected).transform(kpi)

    override fun showKpiDetail(kpi: KpiPerformanceModel) {
        with(requireBinding()) {
            highText.text = kpi.performanceName
            // Invested capital and "N/A" values are shown as plain text; for example, "N/A" with
            // indicator "%" gives "N/A %". Every other value goes through
            // CCColorUtil.setSignedAmount.
            if (kpi.id == KpiPerformanceType.INVESTED_CAPITAL || kpi.performanceValue == "N/A") {
                lowText.text = kpi.performanceValue + " " + kpi.valueIndicator
            } else {
                CCColorUtil.setSignedAmount(lowText, kpi.performanceValue, kpi.valueIndicator)
            }
        }
    }

    override fun updateKpi(kpi: WatchlistKpiBm?, selected: KpiPerformanceModel?) {
        // A null kpi passes a null balance to the formatter. A null selection leaves the KPI
        // detail texts unchanged.
        requireBinding().balanceText.text =
            FormatterUtils.formatBigDecimalTwoDigits(kpi?.totalAccountBalance) + " " + getString(R.string.u)
        selected?.let { showKpiDetail(it) }
    }

    override fun showSelectedSorting(sorting: WlvpSortingType) = showSortingOption(sorting)

    override fun showSortingOption(sorting: WlvpSortingType) {
        sortingType = sorting
        // Only the two name sortings show the alphabetical label; every other sorting shows the
        // performance label.
        requireBinding().marketText.text = getString(
            if (sorting == WlvpSortingType.NAME_ASCENDING || sorting == WlvpSortingType.NAME_DESCENDING)
                R.string.alphabetical
            else
                R.string.performance
        )
    }

    override fun showSortingDialog() {
        // The dialog opens with the current sortingType. The choice only goes to the presenter,
        // and the label updates when the presenter calls showSortingOption.
        WlvpSortingDialog().apply {
            sortingType = this@WatchlistDetailsFragment.sortingType
            selectionListener = object : WlvpSortingDialog.WlvpSortingDialogSelectionListener {
                override fun onSortingTypeSelected(sortingType: WlvpSortingType) {
                    presenter.onSortingChanged(sortingType)
                }
            }
        }.show(parentFragmentManager, "WlvpSortingDialog")
    }

    /**
     * The sorting choice is locked while the items are loading: the presenter passes true when a
     * load starts and false once its items are bound.
     */
    override fun setSortingLocked(locked: Boolean) {
        // Disabling marketText blocks the tap that opens the sorting dialog. A direct
        // showSortingDialog call from the presenter still opens it.
        requireBinding().marketText.isEnabled = !locked
    }

    override fun showPerformancePeriod(period: WlvpItemPerformancePeriod) = updatePerformancePeriod(period)

    override fun updatePerformancePeriod(period: WlvpItemPerformancePeriod) {
        performancePeriod = period
        requireBinding().codeText.text = period.getPeriodLabel(requireContext())
    }

    override fun showSecurityIdentification(data: SecurityIdentificationData) {
        // Only the code type and code are filled in on a new security before it is opened.
        openSecurity(CBMarketSecurity().apply {
            securityCodeType = data.securityCodeType
            securityCode = data.securityCode
        })
    }

    override fun showSecurity(security: CBMarketSecurity) = openSecurity(security)

    /**
     * Navigation goes through the activity's fragment manager; without a navigation handler
     * nothing happens.
     */
    private fun openSecurity(security: CBMarketSecurity) {
        // Nothing happens without an attached activity.
        activity?.supportFragmentManager?.let { fragmentManager ->
            eventHandlerFactory?.navigationHandler?.openSecurity(fragmentManager, security)
        }
    }

    /** Opens the savings plan funnel for the security, as the navigation handler does by its code. */
    private fun openSavingsPlan(wkn: String, title: String) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            eventHandlerFactory?.navigationHandler?.openSecurityByCode(fragmentManager, wkn, title)
        }
    }

    override fun highlightItem(itemId: Long) {
        // This is a linear search over the cached items. An unknown id gives -1, and then no
        // scroll happens.
        val position = items.indexOfFirst { it.watchlistItemId == itemId }
        if (position >= 0) requireBinding().orderList.scrollToPosition(position)
    }

    override fun removeItem(itemId: Long) {
        // The item is removed from the cached list only, and the rest is rebound without
        // scrolling. Every entry with that id is dropped; an unknown id rebinds the same list.
        bindWatchlistItems(items.filter { it.watchlistItemId != itemId })
    }

    override fun showWatchlists(watchlists: ArrayList<WatchlistBm>?) {
        // A null list gives an empty picker. The entry whose id equals the current watchlistId is
        // marked, and a null name is shown as an empty string.
        val pickerItems = watchlists.orEmpty().map {
            ListPickerItem(it, it.watchListName.orEmpty(), it.watchListId == watchlistId)
        }
        showPicker(pickerItems, getString(R.string.tab_watchlist)) {
            val watchlist = it.id as WatchlistBm
            // A watchlist without an id falls back to the local id. The id is updated before the
            // presenter call, so the rebuilt menu and later dialogs use the new watchlist.
            watchlistId = watchlist.watchListId ?: LOCAL_WATCHLIST_ID
            activity?.invalidateOptionsMenu()
            presenter.onWatchlistSelected(watchlist)
        }
    }

    override fun showConfirmation(title: String?, message: String) {
        // A null title is dropped; for example, title null and message "Saved" gives the toast
        // "Saved".
        showCopyMessage(listOfNotNull(title, message).joinToString(" "))
    }

    override fun showSuccess() = showCopyMessage(getString(R.string.watchlist_ok))

    override fun showCopyMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun showItemRemoved(item: WatchlistItemBm) {
        // The presenter is called only if the deletion is confirmed with the positive button.
        AlertDialog.Builder(requireContext())
            .setMessage(item.securityName ?: item.securityShortName)
            .setPositiveButton(R.string.cc_dialog_button_del) { _, _ -> presenter.onItemClicked(item) }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    override fun showAddDialog() = launchSecuritySearch()

    override fun onWatchlistCreated(watchlistId: Long) {
        // Same order as a picker choice in showWatchlists: store the id, rebuild the menu, then
        // tell the presenter.
        this.watchlistId = watchlistId
        activity?.invalidateOptionsMenu()
        presenter.onWatchlistIdSelected(watchlistId)
    }

    override fun onWatchlistUpdated(watchlistId: Long, watchlistName: String) {
        presenter.onItemNoteSaved(watchlistId, watchlistName)
    }

    override fun onWatchlistItemSaved(itemId: Long) {
        presenter.onWatchlistIdSelected(itemId)
    }

    override fun onAddBalanceFinished() {
        presenter.onFilterReset()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement WlvpEventHandlerFactory.
        eventHandlerFactory = context as? WlvpEventHandlerFactory
    }

    override fun onDetach() {
        super.onDetach()
        eventHandlerFactory = null
    }

    override fun onDestroyView() {
        // The binding is released here, but the presenter lives on until onDestroy, and the next
        // createContentView attaches it again.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Same key string as in WlvpContainerFragment, so that fragment's arguments can pass the
         * watchlist id through.
         */
        private const val ARG_WATCHLIST_ID = "WATCHLIST_ID"

        /**
         * The local watchlist, held on the device, which the presenter handles without requests.
         */
        private const val LOCAL_WATCHLIST_ID = -1L

        /**
         * A null id opens the local watchlist.
         */
        @JvmStatic
        fun newInstance(watchlistId: Long?): WatchlistDetailsFragment =
            WatchlistDetailsFragment().apply {
                // A null id is stored as -1, so the argument key is always present.
                arguments = Bundle().apply { putLong(ARG_WATCHLIST_ID, watchlistId ?: LOCAL_WATCHLIST_ID) }
            }
    }
}
