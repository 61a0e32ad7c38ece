/*
 * Drives a paged list of analyses for one category (desk notes, funds or ETFs): it builds the
 * request, filters out stale responses, turns the results into view models and tells the view what
 * to show. A search or first load goes through onSearchChanged and startInitialRequest; scrolling
 * goes through loadItems and fetchNextRecords; both end in loadRecommendations, which picks the
 * securities or funds service call. Paging state (pageNumber, isLastPage, isLoading, requestId) is
 * shared by these paths and is reset only by onSearchChanged. Order buttons take a separate path
 * that subscribes to market data before opening the order dialog.
 */
package de.melretix.analyzes.presenter

import de.melretix.analyzes.contract.AnalyzesMainContract
import de.melretix.analyzes.mapper.MarketSecurityMapper
import de.melretix.analyzes.model.AnalyzesCategory
import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.analyzes.model.AnalyzesItemVm
import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.imaging.CCImageURLHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.filter.model.GenericFilterFieldVm
import de.melretix.module.analyzes.model.business.AnalyzesProperty
import de.melretix.module.analyzes.model.business.FundsRecommendation
import de.melretix.module.analyzes.model.business.FundsRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.RecommendationsFilter
import de.melretix.module.analyzes.model.business.RecommendationsSort
import de.melretix.module.analyzes.model.business.SecuritiesDesknote
import de.melretix.module.analyzes.model.business.SecuritiesRecommendation
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.SortOrder
import de.melretix.module.analyzes.service.SecurityAnalyzesServices
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.module.marketdata.v2.domain.models.handlers.SecurityDataCallback
import de.melretix.snapshot.ui.model.CBSnapshotUtils
import de.melretix.tradingcore.base.model.business.OrderType
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong

/**
 * Network and market data work runs through postToIo on bgExecutor, and every view update is
 * posted back with postToMain on uiExecutor.
 */
class AnalyzesMainPresenter(
    private val category: AnalyzesCategory,
    private val configuration: Configuration,
    private val securityAnalyzesServices: SecurityAnalyzesServices,
    private val chartImageUrlHelper: CCImageURLHelper,
    private val mdMediator: CBMarketDataMediator,
    bgExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<AnalyzesMainContract.View>(bgExecutor, uiExecutor), AnalyzesMainContract.Presenter {

    companion object {
        private val TAG = AnalyzesMainPresenter::class.java.simpleName
        /**
         * Number of items asked for in each page request, for every category.
         */
        private const val defaultPageSize = 21
    }

    /**
     * Set before a load starts and cleared on the main thread once a response or error is handled,
     * so loadItems cannot start a second page while one is in flight.
     */
    private var isLoading = false
    /**
     * Copied from the last accepted response; once true, loadItems stops paging and shows the
     * filters instead.
     */
    private var isLastPage = false
    private var searchKeyword: String? = null
    /**
     * Id of the newest request; a response is accepted only if it carries this id back.
     */
    private var requestId: Long = 0
    /**
     * Index of the last page received, with -1 meaning none yet, so the next request asks for page
     * 0 (pageNumber + 1).
     */
    private var pageNumber = -1

    /**
     * Holds the category defaults followed by the user's filters, as set by applyFilters; it is
     * empty until applyFilters runs.
     */
    private val activeFilters = mutableListOf<RecommendationsFilter>()
    /**
     * Source of increasing request ids, one per loadRecommendations call.
     */
    private val requestCounter = AtomicLong()

    /**
     * Field names the backend expects in filter and sort entries.
     */
    private enum class AnalyzesFields(val fieldName: String) {
        FUND_TYPE("fundType"),
        FUND_NAME("fundName"),
        CREATION_DATE("creationDate")
    }

    /**
     * Builds one display option per AnalyzesProperty on the background executor. For desk notes a
     * property is active only if the service lists it as available; for funds and ETFs every
     * property is active.
     */
    override fun onRefresh() {
        postToIo {
            val availableProtoProperties = securityAnalyzesServices.getAnalyzesDisplayProperties()
            val defaultDisplayOptions = AnalyzesProperty.values().map { property ->
                val isActive = if (category == AnalyzesCategory.DESK_NOTES) {
                    availableProtoProperties.contains(property)
                } else {
                    true
                }
                AnalyzesDisplayOption(
                    property,
                    isActive
                )
            }

            postToMain {
                view?.showDisplayOptionList(defaultDisplayOptions)
            }
        }
    }

    override fun onSearchChanged(searchKeyword: String) {
        val trimPattern = searchKeyword.trim()

        // A trimmed keyword of one or two characters starts no request unless a search is active,
        // which is then cleared and reloaded; e.g. "  ab " becomes "ab" (length 2), while "abc" is searched.
        if (trimPattern.isNotEmpty() && trimPattern.length < 3 && !hasSearchKeyword()) {
            this.searchKeyword = null
            return
        }

        // A keyword shorter than three characters, including an empty one, clears the search and
        // reloads the unfiltered list; "abc" or longer is sent as the search term.
        this.searchKeyword =
            if (trimPattern.length < 3) {
                null
            } else {
                trimPattern
            }
        // Resets paging so the reload starts at page 0 and any later loadItems call waits until
        // this load ends.
        pageNumber = -1
        isLastPage = false
        isLoading = true
        // Also reloads the display options along with the list.
        onRefresh()
        postToMain { view?.setActivityIndicator(true) }
        postToIo { startInitialRequest() }
    }

    /**
     * Loads the first page after a search change; its items go to showFilteredItems, while later
     * pages from fetchNextRecords go to showItems.
     */
    private fun startInitialRequest() {
        loadRecommendations(onDataReceived = {
            postToMain {
                if (it.isEmpty()) {
                    // An empty result with a search keyword means nothing matched, so the empty
                    // state is shown; without a keyword the general error text is shown.
                    if (hasSearchKeyword()) {
                        // We have a properly set search filter, and there are no more items left after
                        // filtering => Show the empty state
                        view?.showEmptyState()
                    } else {
                        // No more items anyway, => Show the general error text
                        view?.showGeneralError()
                    }
                } else {
                    view?.showFilteredItems(it)
                }
                view?.setActivityIndicator(false)
                isLoading = false
            }
        }, onErrorReceived = {
            postToMain {
                view?.showError(CBBasePresenter.BasicErrorCodes.SERVICE_ERROR)
                view?.setActivityIndicator(false)
                isLoading = false
            }
        })
    }

    /**
     * Called to fetch the next page; it does nothing while a load is in flight.
     */
    override fun loadItems() {
        if (isLoading) {
            return
        }

        if (isLastPage) {
            view?.showFilters()
            return
        }

        isLoading = true
        // The filter control is enabled for the duration of the load and disabled again in
        // fetchNextRecords, on success or error.
        postToMain { view?.setFilterEnabled(true) }

        postToIo {
            fetchNextRecords()
        }
    }

    /**
     * True only when the user added filters beyond the category defaults and no search is active.
     * For FUNDS the defaults hold one entry, so after applyFilters with two user filters the list
     * has three entries and this returns true, unless a search keyword is set.
     */
    override fun hasActiveFilters(): Boolean {
        return getActiveFilters().size > getDefaultFilters().size && !hasSearchKeyword()
    }

    /**
     * Replaces the stored filters but starts no request; the new filters are used by the next
     * load.
     */
    override fun applyFilters(filters: List<GenericFilterFieldVm>) {
        activeFilters.clear()

        val businessFilters = AnalyzesFilterVmMapper().transform(filters)
        activeFilters.addAll(getDefaultFilters())
        activeFilters.addAll(businessFilters)
    }

    private fun fetchNextRecords() {
        loadRecommendations(onDataReceived = {
            postToMain {
                view?.setFilterEnabled(false)
                view?.showItems(it)
                isLoading = false
            }
        }, onErrorReceived = {
            postToMain {
                view?.setFilterEnabled(false)
                isLoading = false
            }
        })
    }

    /**
     * Each call takes a fresh id before sending, so a response to any earlier call no longer
     * matches requestId and is dropped by the callbacks below.
     */
    private fun loadRecommendations(
        onDataReceived: ((List<AnalyzesItemVm>) -> Unit),
        onErrorReceived: ((ErrorResponseBm?) -> Unit)
    ) {
        requestId = requestCounter.incrementAndGet()

        if (category == AnalyzesCategory.DESK_NOTES) {
            requestSecuritiesRecommendations(onDataReceived, onErrorReceived)
        } else {
            requestFundsRecommendations(onDataReceived, onErrorReceived)
        }
    }

    /**
     * Requests the page after pageNumber with the category's sort and the filters from
     * getActiveFilters. A null response body is reported to onErrorReceived with a null error.
     */
    private fun requestFundsRecommendations(
        onDataReceived: (List<AnalyzesItemVm>) -> Unit,
        onErrorReceived: (ErrorResponseBm?) -> Unit
    ) {
        securityAnalyzesServices.getFundsRecommendations(
            FundsRecommendationsRequestBm(
                configuration.appIdentifier,
                pageNumber + 1,
                defaultPageSize,
                searchKeyword,
                getDefaultSorts(),
                getActiveFilters(),
                requestId
            ),
            RequestCallbackHandler({ responseBm ->
                if (responseBm == null) {
                    onErrorReceived(null)
                    return@RequestCallbackHandler
                }

                // For example, if a search sends request 4 and a new search sends request 5 before
                // 4 answers, the late response to 4 is logged and neither callback runs.
                if (responseBm.requestId != requestId) {
                    CCLogger.debugWithClass(
                        null,
                        TAG,
                        "Ignoring results! Expected: " + requestId + ", Received: " + responseBm.requestId
                    )
                    return@RequestCallbackHandler
                }

                CCLogger.debugWithClass(null, TAG, "Successful response for page no. " + responseBm.pageNumber)
                val transformedFundRecommendations = responseBm.fundRecommendations.map { mapFundItem(it) }

                // Paging state is taken from the server's reply, not counted locally, and is set
                // before onDataReceived runs.
                isLastPage = responseBm.last
                pageNumber = responseBm.pageNumber

                onDataReceived(transformedFundRecommendations)
            }, { responseBm: ErrorResponseBm? ->
                CCLogger.errorWithClass(null, TAG, "Error when requesting data: $responseBm")
                onErrorReceived(responseBm)
            })
        )
    }

    /**
     * Funds and ETFs fill only the fund fields; the desk-note fields stay null. The name is
     * upper-cased with the default locale, a blank or null replication type becomes null, and the
     * chart image is a one-year chart keyed by the fund's ISIN.
     */
    private fun mapFundItem(fundItem: FundsRecommendation): AnalyzesItemVm =
        AnalyzesItemVm(
            fundItem.fundName.uppercase(Locale.getDefault()),
            fundItem.assetClass,
            fundItem.wkn,
            fundItem.isin,
            fundItem.savingsPlanCapable,
            fundItem.currency,
            fundItem.distribution,
            fundItem.replicationType.takeIf { !it.isNullOrBlank() },
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            chartImageUrlHelper.buildImageUrl(
                "desktop.chart_2",
                fundItem.isin,
                "",
                "1Y",
                "ISIN"
            ),
            null,
            category
        )

    /**
     * Same request and response handling as requestFundsRecommendations, but for desk notes and
     * their response list.
     */
    private fun requestSecuritiesRecommendations(
        onDataReceived: (List<AnalyzesItemVm>) -> Unit,
        onErrorReceived: (ErrorResponseBm?) -> Unit
    ) {
        securityAnalyzesServices.getSecuritiesRecommendations(
            SecuritiesRecommendationsRequestBm(
                configuration.appIdentifier,
                pageNumber + 1,
                defaultPageSize,
                searchKeyword,
                getDefaultSorts(),
                getActiveFilters(),
                requestId
            ),
            RequestCallbackHandler({ responseBm ->
                if (responseBm == null) {
                    onErrorReceived(null)
                    return@RequestCallbackHandler
                }

                if (responseBm.requestId != requestId) {
                    CCLogger.debugWithClass(
                        null,
                        TAG,
                        "Ignoring results! Expected: " + requestId + ", Received: " + responseBm.requestId
                    )
                    return@RequestCallbackHandler
                }

                CCLogger.debugWithClass(null, TAG, "Successful response for page no. " + responseBm.pageNumber)
                val transformedSecurityRecommendations = responseBm.securitiesRecommendations.map { mapSecurityItem(it) }

                isLastPage = responseBm.last
                pageNumber = responseBm.pageNumber

                onDataReceived(transformedSecurityRecommendations)
            }, { responseBm: ErrorResponseBm? ->
                CCLogger.errorWithClass(
                    null,
                    TAG,
                    "Error when requesting data: $responseBm"
                )
                onErrorReceived(responseBm)
            })
        )
    }

    /**
     * Desk notes fill the analysis fields and leave the fund fields null. The creation date is
     * reformatted from the yyyy-MM-dd'T'HH:mm:ss pattern to dd.MM.yyyy, and prices and ratios pass
     * through the helpers below, so missing or non-positive values end up null.
     */
    private fun mapSecurityItem(desknoteItem: SecuritiesRecommendation): AnalyzesItemVm =
        AnalyzesItemVm(
            desknoteItem.denomination.uppercase(Locale.getDefault()),
            null,
            desknoteItem.wkn,
            desknoteItem.isin,
            null,
            null,
            null,
            null,
            CCDateFormatter.formatParsedDate(
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd.MM.yyyy",
                desknoteItem.creationDate
            ),
            desknoteItem.country.name,
            desknoteItem.sector.name,
            formatDecimal(desknoteItem.kgv),
            formatDecimal(desknoteItem.dividendYield),
            formatPriceWithCurrency(desknoteItem.buyLimit, desknoteItem.currency),
            formatPriceWithCurrency(desknoteItem.stopLoss, desknoteItem.currency),
            formatPriceWithCurrency(desknoteItem.target, desknoteItem.currency),
            desknoteItem.opinion,
            chartImageUrlHelper.buildImageUrl(
                "desktop.chart_2",
                desknoteItem.isin,
                "",
                "1Y",
                "ISIN"
            ),
            selectDesknoteLanguage(desknoteItem.desknote),
            category
        )

    /**
     * Only positive values are shown: null, zero or negative gives null, anything above zero is
     * formatted with two digits by FormatterUtils.
     */
    private fun formatDecimal(bigDecimal: BigDecimal?): String? =
        if (bigDecimal != null && bigDecimal > BigDecimal.ZERO) {
            FormatterUtils.formatBigDecimalTwoDigits(bigDecimal)
        } else {
            null
        }

    /**
     * Appends the currency code to the plain BigDecimal text, so 101.5 with "EUR" gives "101.5
     * EUR"; null, zero or negative gives null.
     */
    private fun formatPriceWithCurrency(
        bigDecimal: BigDecimal?,
        currencyCode: String
    ): String? =
        if (bigDecimal != null && bigDecimal > BigDecimal.ZERO) {
            "$bigDecimal $currencyCode"
        } else {
            null
        }

    /**
     * Returns the language code itself: "DE" if any desk note is in German, else "EN" if any is in
     * English, else null; a null list also gives null.
     */
    private fun selectDesknoteLanguage(desknoteList: List<SecuritiesDesknote>?): String? =
        desknoteList?.find { it.language == "DE" }?.language ?: desknoteList?.find { it.language == "EN" }?.language

    /**
     * Filters that apply to every request of the category: FUNDS asks for fund type ACTIVE, ETFS
     * for fund type ETF, and desk notes have none.
     */
    private fun getDefaultFilters(): List<RecommendationsFilter> =
        when (category) {
            // Default fund type filters that we want to keep even after clearing the filters
            AnalyzesCategory.DESK_NOTES -> emptyList()
            AnalyzesCategory.FUNDS -> listOf(
                RecommendationsFilter(
                    AnalyzesFields.FUND_TYPE.fieldName,
                    listOf("ACTIVE")
                )
            )

            AnalyzesCategory.ETFS -> listOf(
                RecommendationsFilter(
                    AnalyzesFields.FUND_TYPE.fieldName,
                    listOf("ETF")
                )
            )
        }

    /**
     * Each category has exactly one sort entry.
     */
    private fun getDefaultSorts(): List<RecommendationsSort> =
        when (category) {
            AnalyzesCategory.DESK_NOTES ->
                // Display the latest desknotes first
                listOf(
                    RecommendationsSort(
                        AnalyzesFields.CREATION_DATE.fieldName,
                        SortOrder.DESCENDING
                    )
                )

            AnalyzesCategory.FUNDS, AnalyzesCategory.ETFS ->
                // Display the funds/ETFs by alphabetical name
                listOf(
                    RecommendationsSort(
                        AnalyzesFields.FUND_NAME.fieldName,
                        SortOrder.ASCENDING
                    )
                )
        }

    /**
     * While a search keyword is set, user filters are ignored and only the defaults are sent; they
     * are also used when applyFilters has not run yet. For example, with an ETF filter applied and
     * a search for "abc", only the fundType ETF filter goes out.
     */
    private fun getActiveFilters(): List<RecommendationsFilter> =
        if (activeFilters.isEmpty() || hasSearchKeyword()) {
            getDefaultFilters()
        } else {
            activeFilters
        }

    /**
     * Both item actions convert the view model with MarketSecurityMapper and pass the result
     * straight to the view.
     */
    override fun onItemClicked(analyzesItem: AnalyzesItemVm) {
        val marketSecurityItem = MarketSecurityMapper.transform(analyzesItem)

        view?.showSecurityDetails(marketSecurityItem)
    }

    override fun onItemDetailsRequested(analyzesItem: AnalyzesItemVm) {
        val marketSecurityItem = MarketSecurityMapper.transform(analyzesItem)

        view?.showSecurityChart(marketSecurityItem)
    }

    /**
     * Identifies the security by ISIN code type, using an empty code when the mapped item has
     * none, and loads its snapshot header before the order dialog opens.
     */
    override fun onOrderClicked(
        tradingType: OrderType,
        analyzesItem: AnalyzesItemVm
    ) {
        val marketSecurityItem = MarketSecurityMapper.transform(analyzesItem)

        requestSnapshotHeaderData(
            tradingType,
            SecurityIdentificationData(
                "ISIN",
                marketSecurityItem.securityCode ?: "",
                getSecurityType(category),
                marketSecurityItem.securityName,
                marketSecurityItem.isin,
                marketSecurityItem.detailedWkn
            )
        )
    }

    /**
     * Funds and ETFs both map to SecurityType.FUNDS; desk notes pass no type.
     */
    private fun getSecurityType(category: AnalyzesCategory): SecurityType? =
        when (category) {
            AnalyzesCategory.DESK_NOTES -> null
            AnalyzesCategory.FUNDS -> SecurityType.FUNDS
            AnalyzesCategory.ETFS -> SecurityType.FUNDS
        }

    /**
     * A blank keyword counts as no search, the same as null.
     */
    private fun hasSearchKeyword(): Boolean = !searchKeyword.isNullOrBlank()

    /**
     * Shows the refresh indicator on the calling thread, then subscribes on the background
     * executor for snapshot header data keyed by the code type and code.
     */
    private fun requestSnapshotHeaderData(
        tradeType: OrderType,
        data: SecurityIdentificationData
    ) {
        view?.showRefreshing(true)

        val securityParams = CBMarketDataParams()
        securityParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, data.securityCodeType)
        securityParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, data.securityCode)

        postToIo {
            mdMediator.subscribeMarketSecurityData(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER, securityParams,
                object : SecurityDataCallback {
                    // On each update the indicator is hidden, the security's detail line is
                    // rebuilt and the order dialog is shown with the received security.
                    override fun onMarketDataUpdate(marketSecurityDataEvent: CBMarketSecurityDataEvent) {
                        postToMain {
                            view?.showRefreshing(false)

                            val security = marketSecurityDataEvent.security

                            // Rebuild the detail line shown for the security
                            security.detailedWkn = CBSnapshotUtils.buildDetailLine(security)

                            view?.showOrderDialog(tradeType, security)
                        }
                    }

                    // On error only the indicator is hidden, so no dialog opens and no message is
                    // shown.
                    override fun onMarketDataError(errorEvent: CBMarketErrorEvent) {
                        postToMain {
                            view?.showRefreshing(false)
                        }
                    }
                })
        }
    }
}
