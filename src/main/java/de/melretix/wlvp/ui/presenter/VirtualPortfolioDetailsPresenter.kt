/*
 * Presenter for a screen that lists a user's virtual portfolios and shows the items of one
 * selected portfolio together with live prices. startPresenting loads the portfolio list, picks
 * the first entry, builds KPI models through the view, and then loads that portfolio's items,
 * which in turn start a price subscription. The cached list, the selection, the items and the
 * subscription job are shared state that every user action (select, create, edit, delete, stop or
 * resume prices) reads and updates. Items can only be fetched once a portfolio is selected, and
 * prices can only be subscribed once items exist. View calls are made on mainDispatcher.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.ResultData
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.replaceIf
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.wlvp.base.model.business.request.VirtualPortfolioDeleteRequestBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioItemBm
import de.melretix.wlvp.base.service.VirtualPortfolioService
import de.melretix.wlvp.ui.contract.VirtualPortfolioDetailsContract
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.math.BigDecimal
import java.util.Locale

/**
 * Both dispatchers go to AbstractPresenter; mainDispatcher is then used here for every view update
 * made from a coroutine.
 */
class VirtualPortfolioDetailsPresenter(
    private val virtualPortfolioService: VirtualPortfolioService,
    private val configuration: Configuration,
    private val marketMediator: CBMarketDataMediator,
    private val preferenceStorage: PreferenceStorage,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<VirtualPortfolioDetailsContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), VirtualPortfolioDetailsContract.Presenter {

    /**
     * Null until the first successful fetch. It is kept mutable so that create and delete can
     * change it in place without reloading.
     */
    private var virtualPortfolios: MutableList<VirtualPortfolioBm>? = null
    /**
     * The portfolio whose items and KPIs are shown. Several methods return without doing anything
     * while it is null.
     */
    private var selectedVirtualPortfolio: VirtualPortfolioBm? = null
    /**
     * Built by the view. Selection is tracked through each model's isSelected flag, which is
     * mutated in place.
     */
    private var kpiPerformanceModels: List<KpiPerformanceModel>? = null
    /**
     * Price updates write into these objects directly. The list is set to null after a failed item
     * fetch.
     */
    private var portfolioItems: List<VirtualPortfolioItemBm>? = null
    /**
     * The running price subscription. It is cancelled before another portfolio's items load, when
     * prices are stopped, and when the last portfolio is deleted.
     */
    private var subscriptionJob: Job? = null

    /**
     * called to start presenter specific logic flow
     */
    override fun startPresenting() {
        // Fetch Virtual portfolio with selection logic invoked from within fetch method.
        launch {
            // This suspends until the list result has been applied on the main dispatcher, so the
            // check below already sees the new selection.
            fetchVirtualPortfolio()

            // After an empty list the selection is null, and on a failed first start it is still
            // null, so items are not requested in either case.
            if (selectedVirtualPortfolio != null) {
                fetchVirtualPortfolioItems()
            }
        }
    }

    override fun selectKpiPerformance(performanceModel: KpiPerformanceModel) {
        // Models whose id matches are flagged as selected and all other flags are cleared.
        kpiPerformanceModels?.forEach { it.isSelected = it.id == performanceModel.id }
        // The enum name is stored so that loadKpiPerformanceModels and fetchVirtualPortfolio can
        // read it back with valueOf, e.g. "TOTAL_PERC" maps back to TOTAL_PERC.
        preferenceStorage.putString(
            "VIRTUAL_PORTFOLIO_SELECTED_PERFORMANCE_CRITERIA",
            performanceModel.id.name
        )
        view?.updateSelectedKpi(performanceModel)
    }

    /**
     * Creates the [KpiPerformanceModel] list once, preselecting the stored performance type,
     * and shows it.
     */
    override fun loadKpiPerformanceModels() {
        // The models are rebuilt only when none exist yet, so an existing selection survives
        // repeated calls.
        if (kpiPerformanceModels == null || kpiPerformanceModels?.isEmpty() == true) {
            // valueOf throws for an unknown name or for the empty string that orEmpty yields when
            // nothing is stored, and both cases fall back to TOTAL_PERC.
            val kpiPerformanceType = try {
                KpiPerformanceType.valueOf(
                    preferenceStorage.getString(
                        "VIRTUAL_PORTFOLIO_SELECTED_PERFORMANCE_CRITERIA"
                    )?.uppercase(Locale.GERMAN).orEmpty()
                )
            } catch (e: Exception) {
                // Default value if nothing valid was stored yet.
                KpiPerformanceType.TOTAL_PERC
            }
            kpiPerformanceModels = view?.createKpiPerformanceModels(
                selectedVirtualPortfolio,
                kpiPerformanceType
            )
        }
        // This requires the view to be attached and to have returned a list; otherwise the !!
        // throws a NullPointerException.
        view?.showKpiPerformanceModels(kpiPerformanceModels!!)
    }

    override fun selectVirtualPortfolio(selectedVirtualPortfolio: VirtualPortfolioBm) {
        // Selecting the portfolio that is already selected changes nothing and does not reload its
        // items.
        if (selectedVirtualPortfolio != this.selectedVirtualPortfolio) {
            this.selectedVirtualPortfolio = selectedVirtualPortfolio
            view?.setVirtualPortfolioName(
                this.selectedVirtualPortfolio?.virtualPortfolioName.orEmpty()
            )
            if (this.selectedVirtualPortfolio != null) {
                launch {
                    // The old portfolio's subscription is stopped before the new items replace
                    // portfolioItems.
                    subscriptionJob?.cancel()
                    fetchVirtualPortfolioItems()
                }
            }
        }
    }

    override fun openOrderDialogForAmount(
        securityIdentificationData: SecurityIdentificationData,
        securityNominalAmount: BigDecimal
    ) {
        // The nominal amount is turned into a string through FormatterUtils with the digit bounds
        // 0 and 5.
        val amount = FormatterUtils.formatBigDecimalDigits(
            securityNominalAmount,
            0,
            5
        )

        // Without a selected portfolio no dialog opens. This variant passes false plus the amount,
        // while openDefaultOrderDialog passes true and no amount.
        selectedVirtualPortfolio?.let { portfolio ->
            view?.openOrderDialog(
                securityIdentificationData,
                portfolio,
                false,
                amount,
            )
        }
    }

    override fun openDefaultOrderDialog(securityIdentificationData: SecurityIdentificationData) {
        selectedVirtualPortfolio?.let { portfolio ->
            view?.openOrderDialog(securityIdentificationData, portfolio, true)
        }
    }

    override fun showVirtualPortfolioPicker() {
        // Each picker item carries the portfolio object itself as its id. The checkmark is matched
        // by virtualPortfolioId rather than by object equality.
        if (!virtualPortfolios.isNullOrEmpty()) {
            val items = virtualPortfolios?.map { virtualPortfolio ->
                ListPickerItem(
                    id = virtualPortfolio,
                    title = virtualPortfolio.virtualPortfolioName,
                    isSelected = selectedVirtualPortfolio?.virtualPortfolioId ==
                            virtualPortfolio.virtualPortfolioId
                )
            }.orEmpty()
            view?.showVirtualPortfolioPicker(items)
        }
    }

    override fun hasVirtualPortfolios(): Boolean {
        return !virtualPortfolios.isNullOrEmpty()
    }

    /**
     * All three availability checks share the same rule: the list is loaded and not empty.
     */
    override fun hasVirtualPortfoliosToDelete(): Boolean {
        return !virtualPortfolios.isNullOrEmpty()
    }

    override fun hasVirtualPortfoliosToEdit(): Boolean {
        return !virtualPortfolios.isNullOrEmpty()
    }

    /**
     * The edited portfolio comes back through onVirtualPortfolioEdited.
     */
    override fun editVirtualPortfolio() {
        selectedVirtualPortfolio?.let { selectedVirtualPortfolio ->
            view?.openEditVirtualPortfolio(
                selectedVirtualPortfolio.virtualPortfolioId
            )
        }
    }

    override fun stopPriceSubscription() {
        subscriptionJob?.cancel()
    }

    /**
     * Without items there is nothing to subscribe to, so an empty or failed load leaves prices
     * stopped.
     */
    override fun resubscribePrices() {
        if (!portfolioItems.isNullOrEmpty()) {
            requestPriceSubscribe()
        }
    }

    /**
     * The request carries the app identifier from configuration. The result is handled
     * asynchronously in sendVirtualPortfolioDeleteRequest.
     */
    override fun deleteVirtualPortfolio(virtualPortfolioId: Long, virtualPortfolioName: String) {
        sendVirtualPortfolioDeleteRequest(
            VirtualPortfolioDeleteRequestBm(
                applicationIdentifier = configuration.appIdentifier,
                virtualPortfolioId = virtualPortfolioId,
                virtualPortfolioName = virtualPortfolioName
            )
        )
    }

    /**
     * Passes the id and name that deleteVirtualPortfolio expects.
     */
    override fun requestDeleteConfirmation() {
        selectedVirtualPortfolio?.let {
            view?.showDeleteConfirmation(
                it.virtualPortfolioId,
                it.virtualPortfolioName
            )
        }
    }

    override fun onVirtualPortfolioEdited(virtualPortfolioBm: VirtualPortfolioBm) {
        // The edited object becomes the selection directly, so its items are not reloaded.
        selectedVirtualPortfolio = virtualPortfolioBm
        // The entry with the same id is swapped for the edited one, and the result is copied into
        // a new mutable list; a null list stays null.
        virtualPortfolios = virtualPortfolios
            ?.replaceIf(replacement = virtualPortfolioBm) {
                it.virtualPortfolioId == virtualPortfolioBm.virtualPortfolioId
            }?.toMutableList()
        view?.setVirtualPortfolioName(selectedVirtualPortfolio?.virtualPortfolioName.orEmpty())
    }

    override fun onVirtualPortfolioCreated(virtualPortfolioBm: VirtualPortfolioBm) {
        // The new portfolio is added only if the list was already loaded. selectVirtualPortfolio
        // then loads its items, because it differs from the current selection.
        virtualPortfolios?.add(virtualPortfolioBm)
        view?.updateVirtualPortfolioSelection()
        selectVirtualPortfolio(virtualPortfolioBm)
    }

    private suspend fun fetchVirtualPortfolio() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(visible = true)
        }
        when (val results = virtualPortfolioService.getVirtualPortfolios()) {
            is ResultData.Success -> {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(visible = false)
                    virtualPortfolios = results.value.toMutableList()
                    if (virtualPortfolios?.isEmpty() == true) {
                        selectedVirtualPortfolio = null
                        view?.showNoVirtualPortfolios()
                    } else {
                        // Every successful fetch resets the selection to the first portfolio.
                        selectedVirtualPortfolio = virtualPortfolios?.firstOrNull()
                        view?.updateVirtualPortfolioSelection()
                        view?.setVirtualPortfolioName(
                            selectedVirtualPortfolio?.virtualPortfolioName.orEmpty()
                        )

                        // Same stored-preference parsing and TOTAL_PERC fallback as in
                        // loadKpiPerformanceModels.
                        val kpiPerformanceType = try {
                            KpiPerformanceType.valueOf(
                                preferenceStorage.getString(
                                    "VIRTUAL_PORTFOLIO_SELECTED_PERFORMANCE_CRITERIA"
                                )?.uppercase(Locale.GERMAN).orEmpty()
                            )
                        } catch (e: Exception) {
                            // Default value if nothing valid was stored yet.
                            KpiPerformanceType.TOTAL_PERC
                        }
                        kpiPerformanceModels =
                            view?.createKpiPerformanceModels(
                                selectedVirtualPortfolio,
                                kpiPerformanceType
                            )

                        // first throws NoSuchElementException if the view created no model with
                        // isSelected set, so createKpiPerformanceModels must mark one.
                        selectedVirtualPortfolio?.let { selected ->
                            view?.showSelectedKpi(
                                virtualPortfolio = selected,
                                performanceModel = kpiPerformanceModels!!
                                    .first { it.isSelected }
                            )
                        }
                    }
                }
            }
            is ResultData.Failure -> {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(visible = false)
                    // A null or empty exception message leads to the generic error; any other
                    // message is shown as is.
                    if (results.exception.message.isNullOrEmpty()) {
                        view?.showGenericError()
                    } else {
                        view?.showError(message = results.exception.message.orEmpty())
                    }
                }
            }
        }
    }

    private suspend fun fetchVirtualPortfolioItems() {
        withContext(mainDispatcher) {
            view?.setItemsLoading(show = true)
        }
        // This requires a selected portfolio; otherwise the !! throws. startPresenting and
        // selectVirtualPortfolio check for one before calling.
        when (val results =
            virtualPortfolioService.getVirtualPortfolioItems(
                selectedVirtualPortfolio?.virtualPortfolioId!!
            )) {
            is ResultData.Success -> {
                withContext(mainDispatcher) {
                    view?.setItemsLoading(show = false)
                    view?.showPortfolioItems(results.value)
                }
                // The items are stored only after the view has shown them, and they are then
                // subscribed for prices.
                portfolioItems = results.value
                requestPriceSubscribe()
            }
            is ResultData.Failure -> {
                // Clearing the items makes resubscribePrices do nothing until a later fetch
                // succeeds.
                portfolioItems = null
                withContext(mainDispatcher) {
                    view?.setItemsLoading(show = false)

                    // A failure with no message is shown as an empty list rather than as an error.
                    if (results.exception.message.isNullOrEmpty()) {
                        view?.showItemsEmpty()
                    } else {
                        view?.showItemsError(results.exception.message.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * Subscribes to the prices of the current portfolio items in [subscriptionJob]
     *
     * Maps the price updates to the current portfolio items
     *
     * Updates the view with the new portfolio items (incl. their price updates)
     */
    private fun requestPriceSubscribe() {
        // Each item becomes one parameter set that identifies the security by its idNotation, with
        // the code type "ID_NOTATION".
        portfolioItems
            ?.map { virtualPortfolioItemBm ->
                CBMarketDataParams().apply {
                    put(
                        CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE,
                        "ID_NOTATION"
                    )
                    put(
                        CBMarketDataParams.PARAMETER.SECURITY_CODE,
                        virtualPortfolioItemBm.idNotation
                    )
                }
            }?.let {
                // launchIn(this) collects the flow as a child of this job, so cancelling
                // subscriptionJob also stops the collection.
                subscriptionJob = launch {
                    marketMediator.subscribePrice(
                        CBMarketDataConst.COMPONENT.VIRTUAL_PORTFOLIO, it
                    ).onEach { priceItemBmList ->
                        priceItemBmList?.forEach { price ->
                            val priceUpdatedItem =
                                portfolioItems?.firstOrNull { item ->
                                    item.idNotation == price.idNotation
                                }
                            priceUpdatedItem?.currentPrice = price.price
                            // A missing real-time flag counts as not real-time.
                            priceUpdatedItem?.isRealTime = price.isRealtime ?: false
                        }
                        portfolioItems?.let {
                            // After each batch of prices, the whole item list is pushed to the
                            // view on the main dispatcher.
                            withContext(mainDispatcher) { view?.updateItemPrices(it) }
                        }
                    }.launchIn(this)
                }
            }
    }

    private fun sendVirtualPortfolioDeleteRequest(vpDeleteReq: VirtualPortfolioDeleteRequestBm) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(visible = true)
            }
            when (val results = virtualPortfolioService.deleteVirtualPortfolio(vpDeleteReq)) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        // This looks up the currently selected portfolio, not the id in the
                        // request, to decide which entry to remove.
                        val index =
                            virtualPortfolios?.indexOfFirst {
                                it.virtualPortfolioId ==
                                        selectedVirtualPortfolio?.virtualPortfolioId
                            }
                        // After removal, the next entry takes the freed index, with the previous
                        // entry as fallback. With [A,B,C], deleting B leaves [A,C] and picks C at
                        // index 1. Deleting C leaves [A,B]; index 2 is missing, so B at index 1 is
                        // picked. Deleting the only entry A yields null.
                        val virtualPortfolio = if (index == -1 || index == null) {
                            null
                        } else {
                            virtualPortfolios?.removeAt(index)
                            virtualPortfolios?.getOrNull(index) ?: virtualPortfolios?.getOrNull(
                                index - 1
                            )
                        }
                        view?.setActivityIndicator(visible = false)
                        if (virtualPortfolio != null) {
                            // selectVirtualPortfolio shows the neighbour's name and reloads its
                            // items.
                            selectVirtualPortfolio(virtualPortfolio)
                        } else if (virtualPortfolios?.isEmpty() == true) {
                            selectedVirtualPortfolio = null
                            subscriptionJob?.cancel()
                            portfolioItems = null
                            view?.showNoVirtualPortfolios()
                        }
                        // The deletion confirmation is shown on every successful path, including
                        // when no neighbour was found.
                        view?.showVirtualPortfolioDeleted(vpDeleteReq.virtualPortfolioName)
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(visible = false)
                        // The failed request's id and name are passed back to the view.
                        view?.showDeleteFailure(
                            vpDeleteReq.virtualPortfolioId,
                            vpDeleteReq.virtualPortfolioName
                        )
                    }
                }
            }
        }
    }
}
