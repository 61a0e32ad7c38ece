/*
 * Presenter for a watchlist details screen. It loads the watchlists, the account balances, the
 * exchange rates and the items of the selected watchlist through CBWatchlistMediator inside
 * coroutines, and switches to mainDispatcher with withContext before it touches the view. The
 * shared state is watchlistId, where -1L marks the local list kept on the device, together with
 * the cached watchlists and items. Sorting, performance period and view mode are also stored in
 * PreferenceStorage and read back in onPresentingStarted. Loads that must not overlap run in
 * loadJob, so the previous job is cancelled before a new one starts. Item updates flow from
 * requestWatchlistItems into WatchlistItemsCollector, and error cases go to the helper handler
 * classes, which each receive this presenter.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.replaceIf
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import de.melretix.wlvp.base.model.business.response.ExchangeRateBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.business.response.WatchlistKpiBm
import de.melretix.wlvp.base.utils.CBWatchlistUtils
import de.melretix.wlvp.base.utils.MaxCapacityException
import de.melretix.wlvp.ui.contract.ViewMode
import de.melretix.wlvp.ui.contract.WatchlistDetailsContract
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.WlvpSortingType
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

/**
 * watchlistId is mutable because selecting, loading or deleting a watchlist repoints the
 * presenter. The value -1L selects the local-list code paths in onItemDetailsOpened,
 * onSecuritySelected and onItemClicked.
 */
class WatchlistDetailsPresenter(
    private val watchlistMediator: CBWatchlistMediator,
    private val appConfig: Configuration,
    internal val preferenceStorage: PreferenceStorage,
    internal var watchlistId: Long,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : WatchlistDetailsContract.Presenter, AbstractPresenter<WatchlistDetailsContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
) {
    /**
     * Stays null until the first fetchWatchlists call returns. After that it is replaced as a
     * whole on each fetch, except in onItemNoteSaved, which renames one entry in place.
     */
    internal var watchlists: List<WatchlistBm>? = null
    /**
     * Period changes, sorting, local removal and local updates each assign a new list here instead
     * of editing the current one in place.
     */
    internal var watchlistItems: MutableList<WatchlistItemBm> = ArrayList()
    internal var viewMode = ViewMode.DETAILED_VIEW
    /**
     * Holds the current load, add or update coroutine. onWatchlistSelected, loadWatchlist,
     * updateLocalWatchlist and both add and update paths cancel it before launching, so a
     * cancelled job's item collection stops and cannot overwrite the newer list.
     */
    private var loadJob: Job? = null

    /**
     * Default period until onPresentingStarted reads the stored one. getPerformanceValue and
     * performance sorting both read it.
     */
    internal var performancePeriod = WlvpItemPerformancePeriod.INTRADAY
    private var sortingType = WlvpSortingType.NAME_ASCENDING

    /**
     * Set to null when fetchExchangeRates fails. accountBalances below behaves the same way with
     * its own fetch.
     */
    internal var exchangeRates: List<ExchangeRateBm>? = null
    internal var accountBalances: List<WatchlistAccountBalanceBm>? = null
    internal var kpi: WatchlistKpiBm? = null

    /**
     * onKpiSelected flips isSelected on these shared model objects, so onPause re-shows them with
     * the latest selection.
     */
    internal var kpiPerformanceModels: List<KpiPerformanceModel>? = null

    /**
     * Id returned by the last add call. consumeNewItemIndex reads it once and then resets it to
     * null.
     */
    private var newItemId: Long? = null
    /**
     * WKN kept by onItemMoved while the user is not authenticated; onAddItemRequested shows it
     * later as an error.
     */
    private var pendingItemCode: String? = null
    /**
     * Set by onItemDeleteRequested and consumed, then cleared, by onSecurityDetailsRequested.
     */
    private var pendingItem: WatchlistItemBm? = null
    /**
     * Authentication snapshot taken at construction. hasSelection refreshes it, and onViewReady
     * compares it with the current state to detect a login change.
     */
    private var loggedIn: Boolean = CBLoginCredentials.isAuthenticated
    /**
     * Filled by onItemUpdateRequested and shown then cleared by onSearchCleared.
     */
    private var securityData: SecurityIdentificationData? = null

    /**
     * The view and the main dispatcher for the helpers of this presenter in this package
     * (WatchlistItemsCollector and the other handlers), which cannot reach the protected members.
     */
    internal val detailsView: WatchlistDetailsContract.View?
        get() = view
    internal val dispatcher: CoroutineDispatcher
        get() = mainDispatcher

    /**
     * Hides the content when the authentication state differs from the last snapshot. Because
     * loggedIn is not updated here, the check keeps firing until hasSelection refreshes it.
     */
    override fun onViewReady() {
        selectLocalWatchlistOnLogout()
        if (loggedIn != CBLoginCredentials.isAuthenticated) {
            view?.hideContent()
        }
        view?.showAddDialog()
    }

    override fun onRefreshRequested() {
        setViewMode(ViewMode.COMPACT_VIEW)
    }

    override fun onPause() {
        kpiPerformanceModels?.let {
            if (it.isNotEmpty()) view?.showKpis(it)
        }
    }

    override fun onItemDeleteRequested(watchListItem: WatchlistItemBm) {
        pendingItem = watchListItem
        view?.showItemRemoved(watchListItem)
    }

    /**
     * Marks exactly the models whose id equals the chosen one as selected. The id's enum name is
     * persisted so the choice can be restored.
     */
    override fun onKpiSelected(performanceModel: KpiPerformanceModel) {
        kpiPerformanceModels?.forEach {
            it.isSelected = it.id == performanceModel.id
        }
        preferenceStorage.putString("SELECTED_PERFORMANC_CRITERIA", performanceModel.id.name)
        view?.showKpiDetail(performanceModel)
    }

    /**
     * Returns true only outside the detailed view and when the toggle is off.
     */
    override fun onSortToggled(toggled: Boolean): Boolean {
        return viewMode != ViewMode.DETAILED_VIEW && !toggled
    }

    /**
     * Shows the stored identification at most once, because it is cleared right after. With no
     * stored data this does nothing.
     */
    override fun onSearchCleared() {
        securityData?.let {
            view?.showSecurityIdentification(it)
        }
        securityData = null
    }

    /**
     * Deletes the current watchlist on the server. On success with no cached watchlists nothing
     * further happens. If the id is not in the cache, nextWatchlist stays null and the cache is
     * unchanged.
     */
    override fun onEditModeEntered() {
        view?.setActivityIndicator(true)
        launch {
            val result = watchlistMediator.deleteItems(
                WatchlistDeleteRequestBm(
                    appConfig.appIdentifier,
                    watchlistId
                )
            )
            if (result is ResultData.Success) {
                watchlists?.let {
                    var nextWatchlist: WatchlistBm? = null
                    // After a successful delete, the list before the deleted one gets selected.
                    // Example: with [A, B, C], deleting B selects A. Deleting A gives
                    // getOrNull(-1) = null, so the first remaining list (B) is selected.
                    val index = it.indexOfFirst { item -> item.watchListId == watchlistId }

                    if (index != -1) {
                        nextWatchlist = it.getOrNull(index - 1)
                        // Removal happens on a copy, and the copy then replaces the cached list as
                        // a whole.
                        watchlists = it.toMutableList().apply {
                            removeAt(index)
                        }
                    }
                    withContext(mainDispatcher) {
                        WatchlistDeleteConfirmCheck(this@WatchlistDetailsPresenter, nextWatchlist).run()
                    }
                }
            } else if (result is ResultData.Failure) {
                withContext(mainDispatcher) {
                    WatchlistDeleteConfirmError(this@WatchlistDetailsPresenter).run()
                }
            }

        }
    }

    override fun onAddItemRequested() {
        pendingItemCode?.let {
            view?.showError(it)
        }
    }

    override fun onListScrolledToEnd() {
        view?.showSortingOption(sortingType)
    }

    override fun onWatchlistIdSelected(listId: Long) {
        loadWatchlist(listId)
    }

    override fun onFilterReset() {
        loadWatchlist(watchlistId)
    }

    /**
     * Shows a copy of the cached lists without a network call when deselecting. Any other case,
     * including an empty cache, fetches again through requestWatchlists.
     */
    override fun onSelectAllChanged(selectAll: Boolean) {
        if (!selectAll && watchlists != null) {
            view?.showWatchlists(ArrayList(watchlists!!))
        } else {
            requestWatchlists()
        }
    }

    /**
     * Missing code type or code becomes an empty string. When authenticated, onSearchCleared shows
     * the data at once and clears it. Otherwise the data waits for a later onSearchCleared call.
     */
    override fun onItemUpdateRequested(watchListItem: WatchlistItemBm) {
        securityData = SecurityIdentificationData(
            securityCodeType = watchListItem.securityCodeType ?: "",
            securityCode = watchListItem.securityCode ?: ""
        )
        if (!CBLoginCredentials.isAuthenticated) {
            view?.showContent()
        } else {
            onSearchCleared()
        }
    }

    override fun onNewsRequested() {
        setViewMode(ViewMode.EXTENDED_VIEW)
    }

    /**
     * Each item is copied with the new period so its displayed performance follows the period.
     * Only the performance sort orders depend on the period, so the name sorts skip re-sorting.
     */
    override fun onPerformancePeriodChanged(newPerformancePeriod: WlvpItemPerformancePeriod) {
        performancePeriod = newPerformancePeriod
        preferenceStorage.putString(
            "de.melretix.watchlist.ui.WL_PERFORMANCE_PERIOD",
            newPerformancePeriod.name
        )
        view?.showPerformancePeriod(newPerformancePeriod)
        watchlistItems = watchlistItems.map {
            it.copy(currentPerformancePeriod = performancePeriod)
        }.toMutableList()
        when (sortingType) {
            WlvpSortingType.PERFORMANCE_ASCENDING, WlvpSortingType.PERFORMANCE_DESCENDING -> watchlistItems =
                sortWatchlistItems(watchlistItems).toMutableList()
            else -> {}
        }
        view?.bindWatchlistItems(watchlistItems)
    }

    /**
     * An update happens only if a pending item exists and the security has a default notation
     * different from the item's. Example: item 100 and security 200 gives an update; 200 and 200
     * gives none.
     */
    override fun onSecurityDetailsRequested(security: CBMarketSecurity?) {
        val item = pendingItem
        if (item != null && security?.defaultIdnotation != null && item.idNotation != security.defaultIdnotation) {
            onItemDetailsOpened(item.copyWithSecurityData(security))
        }
        // if value is different -> update item
        pendingItem = null
    }

    /**
     * The local list is changed through the mediator's stored items. A server list is changed with
     * an update request.
     */
    override fun onItemDetailsOpened(updatedItem: WatchlistItemBm) {
        if (-1L == watchlistId) {
            updateLocalWatchlist(updatedItem)
        } else {
            requestWatchlistItemUpdate(updatedItem)
        }
    }

    override fun onItemPositionChanged(position: Long) {
        view?.setSortingLocked(true)
        loadWatchlist(position)
    }

    override fun onSelectionCleared() {
        view?.setViewMode(viewMode = viewMode)
    }

    /**
     * Falls back to an empty name when the current id is not in the cached watchlists.
     */
    override fun onDataLoaded() {
        view?.showFilteredItems(
            watchlistItems,
            watchlists?.find { it.watchListId == watchlistId }?.watchListName ?: ""
        )
    }

    override fun onCloseRequested() {
        setViewMode(ViewMode.CHART_VIEW)
    }

    /**
     * With a null security every field is null and the price and exchange rate become zero. The
     * value fields that a search result does not carry are set to zero.
     */
    override fun onSecuritySelected(security: CBMarketSecurity?) {
        val watchListItem = WatchlistItemBm(
            securityCodeType = security?.securityCodeType,
            securityCode = security?.securityCode,
            stockExchangeName = security?.stockExchangeName,
            stockExchangeId = security?.stockExchangeCode,
            currentPrice = security?.price?.toBigDecimal() ?: BigDecimal.ZERO,
            currency = security?.currency,
            buyExchangeRate = security?.conversionRate?.toBigDecimal() ?: BigDecimal.ZERO,
            idNotation = security?.defaultIdnotation,
            isin = security?.isin,
            wkn = security?.homeCode,
            securityName = security?.securityName,
            securityShortName = security?.shortName,
            idUnitPrice = security?.unitPrice,
            performance = security?.performance?.toBigDecimal(),
            performancePct = security?.perfPercent?.toBigDecimal(),
            isRealTime = security?.isRealTime,
            dateTimePrice = security?.prefDate,
            previousLast = BigDecimal.ZERO,
            currentValue = BigDecimal.ZERO,
            previousDayValue = BigDecimal.ZERO,
            investedCapital = BigDecimal.ZERO
        )
        // Local lists are stored through the mediator's addItem. Server lists use addItemToList
        // with the current id.
        if (-1L == watchlistId) {
            handleLocalWatchlistItemAdd(watchListItem)
        } else {
            sendWatchListItemAddRequest(watchListItem)
        }
    }

    /**
     * The name is persisted, then the cached items are re-sorted and bound again.
     */
    override fun onSortingChanged(selectedSortingType: WlvpSortingType) {
        sortingType = selectedSortingType
        preferenceStorage.putString(
            "de.melretix.watchlist.ui.WL_SORTING_CRITERIA",
            selectedSortingType.name
        )
        view?.showSelectedSorting(sortingType)
        watchlistItems = sortWatchlistItems(watchlistItems).toMutableList()
        view?.bindWatchlistItems(watchlistItems)
    }

    /**
     * Stored names are uppercased before valueOf. Example: "performance_descending" becomes
     * PERFORMANCE_DESCENDING. A missing value turns into "", which makes valueOf throw, so the
     * default stays.
     */
    override fun onPresentingStarted() {
        viewMode = ViewMode.fromId(preferenceStorage.getInt("de.melretix.watchlist.ui.WL_VIEW_MODE"))
        val sortingCriteria: String? = preferenceStorage.getString("de.melretix.watchlist.ui.WL_SORTING_CRITERIA")

        try {
            sortingType =
                WlvpSortingType.valueOf(sortingCriteria?.uppercase(Locale.GERMAN) ?: "")
        } catch (ex: Exception) {
            // unknown or missing value: keep the current sorting
        }

        val performanceCriteria: String? = preferenceStorage.getString("de.melretix.watchlist.ui.WL_PERFORMANCE_PERIOD")
        try {
            performancePeriod = WlvpItemPerformancePeriod.valueOf(
                performanceCriteria?.uppercase(
                    Locale.GERMAN
                ) ?: ""
            )
        } catch (ex: Exception) {
            // unknown or missing value: keep the current period
        }

        view?.hideContent()
        view?.showSelectedSorting(sortingType)
        view?.showPerformancePeriod(performancePeriod)
        updateViewModeOnStart()
        // Runs in a fixed order: indicator on, watchlists fetched, balances and rates fetched,
        // name shown, indicator off, items collected. The item collection is last because it
        // suspends while the flow is collected. The previous loadJob is not cancelled here.
        loadJob = launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }

            val watchlistResult = watchlistMediator.fetchWatchlists(false)
            watchlists = watchlistResult
            fetchAccountBalanceWithExchangeRate()
            watchlists?.find { it.watchListId == watchlistId }?.watchListName?.let {
                withContext(mainDispatcher) {
                    view?.showMessage(it)
                }
            }
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
            }
            requestWatchlistItems()
        }
    }

    override fun isItemEditable(watchlistItem: WatchlistItemBm): Boolean {
        return watchlistItem.isSavingsPlanTradable
    }

    /**
     * True only for the -1L id that marks the device-local list.
     */
    override fun isLocalWatchlist(): Boolean {
        return watchlistId == -1L
    }

    override fun isEditMode(): Boolean {
        return appConfig.featureToggleConfiguration
            .isEnabled(FeatureToggle.VIRTUAL_PORTFOLIO)
    }

    /**
     * An empty local list wins over the authentication check.
     */
    override fun onRetry() {
        if (watchlistMediator.isLocalWatchlistEmpty()) {
            view?.showRefreshing()
        } else if (CBLoginCredentials.isAuthenticated) {
            view?.showItems(watchlistItems)
        } else {
            view?.showLoading()
        }
    }

    override fun onFilterChanged(flag: Boolean): Boolean {
        return !flag
    }

    /**
     * Besides answering, this also refreshes the snapshot that onViewReady compares against.
     */
    override fun hasSelection(): Boolean {
        loggedIn = CBLoginCredentials.isAuthenticated
        return loggedIn
    }

    override fun onItemRemoved(id: Long) {
        loadWatchlist(id)
    }

    override fun onBackPressed() {
        watchlistMediator.clearItems()
    }

    override fun onItemShareRequested(watchlistItem: WatchlistItemBm) {
        val name = watchlists?.firstOrNull { it.watchListId == watchlistId }?.watchListName ?: ""

        view?.showItemShare(watchlistItem, name)
    }

    override fun onItemAlertRequested(watchlistItem: WatchlistItemBm) {
        val security = CBMarketSecurity(isin = watchlistItem.isin, homeCode = watchlistItem.wkn)
        view?.showSecurity(security)
    }

    override fun onItemMoved(watchlistItem: WatchlistItemBm) {
        if (!CBLoginCredentials.isAuthenticated) {
            view?.hideRefreshing()
            pendingItemCode = watchlistItem.wkn
        } else {
            watchlistItem.wkn?.let {
                view?.showError(it)
            }
        }
    }

    override fun onPageLoaded() {
        setViewMode(ViewMode.DETAILED_VIEW)
    }

    override fun isItemSelected(watchlistItem: WatchlistItemBm): Boolean {
        return CBWatchlistUtils.isEquityType(watchlistItem.type)
    }

    /**
     * Renames the matching cached entry without fetching again. An unknown id changes nothing, but
     * the message is still shown.
     */
    override fun onItemNoteSaved(watchlistId: Long, watchlistName: String) {
        watchlists?.find { it.watchListId == watchlistId }?.watchListName = watchlistName
        view?.showMessage(watchlistName)
    }

    override fun onLoadFailed() {
        view?.showSuccess()
    }

    override fun onExpandToggled(flag: Boolean): Boolean {
        return viewMode != ViewMode.EXTENDED_VIEW && !flag
    }

    /**
     * A watchlist without an id maps to -1L, the local list. The running load is cancelled so its
     * items cannot replace the new list's items.
     */
    override fun onWatchlistSelected(watchlistBm: WatchlistBm) {
        watchlistId = watchlistBm.watchListId ?: -1L
        view?.showMessage(watchlistBm.watchListName ?: "")
        view?.hideContent()
        loadJob?.cancel()
        loadJob = launch {
            withContext(mainDispatcher) {
                view?.setSortingLocked(true)
            }
            fetchAccountBalanceWithExchangeRate()

            requestWatchlistItems()
        }
    }

    /**
     * Local items are removed in memory and written back through the mediator. Server items are
     * removed with removeItem, and the result handling runs on the main dispatcher.
     */
    override fun onItemClicked(watchlistItem: WatchlistItemBm) {
        view?.setActivityIndicator(true)
        launch {
            if (-1L == watchlistId) {
                val items = watchlistItems.toMutableList()

                // items is a copy of watchlistItems: the list that the screen's adapter holds is
                // not changed under it, and the new list replaces watchlistItems and goes to the
                // mediator and the view. When no id matches, only the indicator is reset.
                if (items.removeIf { it.watchlistItemId == watchlistItem.watchlistItemId }) {
                    watchlistItems = items
                    watchlistMediator.setItems(items)

                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.bindWatchlistItems(items)
                        // Starts a fresh load job that fetches the watchlists again and collects
                        // the items for the same id.
                        loadWatchlist(watchlistId)
                    }

                } else {

                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                    }
                }

                return@launch

            }
            val result = watchlistMediator.removeItem(watchlistItem)
            withContext(mainDispatcher) {
                // On success the list is loaded again, which also updates the KPIs.
                WatchlistItemDeleteResultHandler(result, this@WatchlistDetailsPresenter, watchlistItem)()
            }
        }
    }

    override fun onRefreshToggled(flag: Boolean): Boolean {
        return !flag
    }

    override fun isLoggedIn(flag: Boolean): Boolean {
        return viewMode != ViewMode.COMPACT_VIEW && !flag
    }

    override fun onResume() {
        view?.highlightItem(watchlistId)
    }

    override fun onSaveState() {
        view?.showEditMode()
    }

    override fun onConfirmDelete() {
        view?.removeItem(watchlistId)
    }

    /**
     * Chooses the percentage field that matches the period: ONE_MONTH reads the four-week value
     * and ONE_YEAR the 52-week value. It returns null when the item has no value for that period.
     */
    private fun getPerformanceValue(item: WatchlistItemBm): BigDecimal? {
        return when (performancePeriod) {
            WlvpItemPerformancePeriod.INTRADAY -> {
                item.performancePct
            }
            WlvpItemPerformancePeriod.YEAR_TO_DATE -> {
                item.performancePctCy
            }
            WlvpItemPerformancePeriod.ONE_WEEK -> {
                item.performancePctW1
            }
            WlvpItemPerformancePeriod.ONE_MONTH -> {
                item.performancePctW4
            }
            WlvpItemPerformancePeriod.THREE_MONTHS -> {
                item.performancePctM3
            }
            WlvpItemPerformancePeriod.SIX_MONTHS -> {
                item.performancePctM6
            }
            WlvpItemPerformancePeriod.ONE_YEAR -> {
                item.performancePctW52
            }
            WlvpItemPerformancePeriod.THREE_YEARS -> {
                item.performancePctY3
            }
        }
    }

    /**
     * Locks sorting on the main dispatcher before the request. The mediator's items are cleared
     * before observing, so the collector starts from an empty state. collect suspends until the
     * flow ends or the calling job is cancelled. catch handles only errors raised upstream of it.
     */
    internal suspend fun requestWatchlistItems() {
        withContext(mainDispatcher) {
            view?.setSortingLocked(true)
        }

        val request = WatchlistItemRequestBm(
            appConfig.appIdentifier,
            watchlistId
        )
        watchlistMediator.clearItems()
        watchlistMediator.observeItems(request)
            .catch { WatchlistItemsErrorHandler(this@WatchlistDetailsPresenter)(this, it) }
            .collect(WatchlistItemsCollector(this))
    }

    /**
     * Persists the mode id so onPresentingStarted can restore it, then updates the view and hides
     * the content.
     */
    private fun setViewMode(mode: ViewMode) {
        viewMode = mode
        preferenceStorage.putInt("de.melretix.watchlist.ui.WL_VIEW_MODE", viewMode.id)
        view?.updateViewMode(viewMode)
        view?.hideContent()
    }

    /**
     * The two fetches run one after the other and fail independently. Example: failed balances
     * with working rates leave accountBalances null and exchangeRates set.
     */
    private suspend fun fetchAccountBalanceWithExchangeRate() {
        accountBalances = when (val result = watchlistMediator.fetchAccountBalances(watchlistId)) {
            is ResultData.Failure -> null
            is ResultData.Success -> result.value
        }
        exchangeRates = when (val result = watchlistMediator.fetchExchangeRates()) {
            is ResultData.Failure -> null
            is ResultData.Success -> result.value
        }
    }

    /**
     * Swaps in updatedItem for entries with the same item id, stores the result through the
     * mediator and collects the items again.
     */
    private fun updateLocalWatchlist(updatedItem: WatchlistItemBm) {
        view?.setSortingLocked(true)
        loadJob?.cancel()
        loadJob = launch {
            watchlistItems = watchlistItems.replaceIf(
                updatedItem
            ) { it.watchlistItemId == updatedItem.watchlistItemId }.toMutableList()
            watchlistMediator.setItems(watchlistItems)
            requestWatchlistItems()
        }
    }

    /**
     * The parameter shadows the property, so the qualified name is needed to update the
     * presenter's id. An id not found in the fetched lists sets watchlistId to -1L. Example:
     * loading 42 when only 7 exists switches to the local list.
     */
    internal fun loadWatchlist(watchlistId: Long) {
        loadJob?.cancel()
        loadJob = launch {
            watchlists = watchlistMediator.fetchWatchlists(false)
            val watchlistBm = watchlists?.find { it.watchListId == watchlistId }

            this@WatchlistDetailsPresenter.watchlistId = watchlistBm?.watchListId ?: -1L

            fetchAccountBalanceWithExchangeRate()
            withContext(mainDispatcher) {
                view?.showMessage(watchlistBm?.watchListName ?: "")
            }
            requestWatchlistItems()
        }
    }

    /**
     * Fetches the lists and shows them. A null result only hides the indicator.
     */
    private fun requestWatchlists() {
        view?.setActivityIndicator(true)
        launch {
            watchlists = watchlistMediator.fetchWatchlists(false)
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                watchlists?.let { view?.showWatchlists(ArrayList(it)) }
            }
        }
    }

    /**
     * Runs only while a server watchlist is selected. It selects the first fetched watchlist on
     * the main dispatcher, and with no watchlists it does nothing.
     */
    private fun selectLocalWatchlistOnLogout() {
        if (watchlistId != -1L) {
            launch {
                watchlists = watchlistMediator.fetchWatchlists(false)
                withContext(mainDispatcher) {
                    watchlists?.let { watchlistBms ->
                        watchlistBms.firstOrNull()?.let {
                            onWatchlistSelected(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ErrorResponseBm is caught and passed to the error method. Other exceptions leave the
     * coroutine uncaught.
     */
    private fun sendWatchListItemAddRequest(watchListItem: WatchlistItemBm) {
        view?.setSortingLocked(true)
        loadJob?.cancel()
        loadJob = launch {
            try {
                newItemId = watchlistMediator.addItemToList(watchListItem, watchlistId)
                withContext(mainDispatcher) {
                    sendWatchlistItemAddRequestConfirmation(watchListItem)
                }
            } catch (ex: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    sendWatchlistItemAddRequestError(ex)
                }
            }

        }
    }

    /**
     * On success the items are collected again. On failure the handler runs on the main dispatcher
     * with the item and the result.
     */
    private fun requestWatchlistItemUpdate(watchlistItem: WatchlistItemBm) {
        view?.setSortingLocked(true)
        loadJob?.cancel()
        loadJob = launch {
            when (val result = watchlistMediator.updateItem(watchlistItem)) {
                is ResultData.Success -> {
                    requestWatchlistItems()
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        WatchlistItemUpdateFailureHandler(this@WatchlistDetailsPresenter, watchlistItem, result)()
                    }
                }
            }
        }
    }

    /**
     * Returns a new sorted list and leaves the argument unchanged. compareValues orders null below
     * any value, so items without performance come first when ascending and last when descending.
     * Example: [2, null, -1] ascending gives [null, -1, 2].
     */
    internal fun sortWatchlistItems(watchlistItems: MutableList<WatchlistItemBm>): MutableList<WatchlistItemBm> {
        return when (sortingType) {
            WlvpSortingType.NAME_ASCENDING -> watchlistItems.sortedBy { it.securityName }.toMutableList()
            WlvpSortingType.NAME_DESCENDING -> watchlistItems.sortedByDescending { it.securityName }.toMutableList()
            WlvpSortingType.PERFORMANCE_ASCENDING -> watchlistItems.sortedWith { item1, item2 ->
                compareValues(
                    getPerformanceValue(item1),
                    getPerformanceValue(item2)
                )
            }.toMutableList()
            WlvpSortingType.PERFORMANCE_DESCENDING -> watchlistItems.sortedWith { item1, item2 ->
                compareValues(
                    getPerformanceValue(item2),
                    getPerformanceValue(item1)
                )
            }.toMutableList()
        }
    }

    /**
     * The inner return exits the function with the found index, or -1 if the id is not in the
     * list. -1 is also returned when no id is pending. The id is reset, so a second call returns
     * -1.
     */
    internal fun consumeNewItemIndex(): Int {
        return newItemId?.let { id ->
            val index = watchlistItems.indexOfFirst { it.watchlistItemId == id }
            newItemId = null
            return index
        } ?: -1
    }

    /**
     * On a capacity error the user sees the error and the items are still reloaded. Cancellation
     * is rethrown so that loadJob?.cancel() is not swallowed by the generic catch. Other failures
     * are logged and do not reload the items.
     */
    private fun handleLocalWatchlistItemAdd(watchlistItem: WatchlistItemBm) {
        view?.setSortingLocked(true)
        loadJob?.cancel()
        loadJob = launch {
            try {
                newItemId = watchlistMediator.addItem(watchlistItem)
                withContext(mainDispatcher) {
                    view?.setSortingLocked(false)
                }
                requestWatchlistItems()
            } catch (exception : MaxCapacityException) {
                withContext(mainDispatcher) {
                    view?.setSortingLocked(false)
                    view?.showError()
                }
                requestWatchlistItems()
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                CCLogger.error(
                    "Adding watchlist item",
                    "Add watchlist item Exception. Item: " + watchlistItem,
                    exception
                )
                withContext(mainDispatcher) {
                    view?.setSortingLocked(false)
                }
            }
            // Runs after every path above, so sorting is unlocked again whatever the outcome.
            withContext(mainDispatcher) {
                view?.setSortingLocked(false)
            }
        }
    }

    /**
     * Copies the item, then sets the exchange, the currency and the notation-based code on the
     * copy, so the item is identified by the security's default notation.
     */
    private fun WatchlistItemBm.copyWithSecurityData(security: CBMarketSecurity): WatchlistItemBm {
        return copy().apply {
            stockExchangeId = security.stockExchangeCode
            stockExchangeName = security.stockExchangeName
            currency = security.currency
            securityCodeType = "ID_NOTATION"
            securityCode = security.defaultIdnotation
            idNotation = security.defaultIdnotation
        }
    }
}
