/*
 * Drives the search screen through two flows. Typed text goes through onSearchTextChanged into a
 * debounced Rx pipeline that asks the mediator for an instant search and shows the securities it
 * returns. A submitted search goes through search(), which sends a market data request; its result
 * or error later reaches the onEventMainThread handlers over the event bus registered in
 * attachView. Results are kept in resultPages, with the overview at index 0 and paged entries at
 * index 1, and the flag set through setPaging picks both the request type and the page a result
 * joins.
 */
package de.melretix.search.presenter

import android.annotation.SuppressLint
import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.domain.models.search.CBSearchModel
import de.melretix.module.marketdata.v2.domain.models.search.CBSearchSecurityList
import de.melretix.module.search.v2.CBSearchMediator
import de.melretix.search.contract.SearchContract
import de.melretix.search.ui.CBSearchHeaderModel
import de.melretix.snapshot.ui.model.CBSnapshotUtils
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchPresenter
(
    /**
     * Event Bus for getting events
     */
    private val eventBus: CCEventBus,
    /**
     * Facade for search (history and instant search)
     */
    private val searchMediator: CBSearchMediator,
    /**
     * Scheduler for the instant search processing
     */
    private val processingScheduler: Scheduler,
    /**
     * UI scheduler for In and Out going events
     */
    private val viewScheduler: Scheduler,
    private val configuration: Configuration
) : AbstractPresenter<SearchContract.View>(), SearchContract.Presenter {
    // Holds each instant search pipeline subscription; a new one is added whenever the pipeline is
    // rebuilt after an error.
    private val disposables = CompositeDisposable()
    // View reference used for every view call in this presenter; it is null while detached, which
    // turns those calls into no-ops.
    private var view2: SearchContract.View? = null
    // Paging flag: false makes search() request the overview and store its result as a new page,
    // true makes it request further entries that go into page 1.
    private var loadingMore = false
    // Trimmed text of the last overview search; paging requests leave it unchanged, so showResults
    // and the error handler both see the overview term.
    private var currentSearchText: String? = null
    // Created lazily on the first keystroke and reset to null when the pipeline fails, so the next
    // keystroke builds a fresh one.
    private var searchSubject: PublishSubject<String>? = null
    // Emptied by every overview search, so the overview result always lands at index 0.
    private val resultPages = ArrayList<ArrayList<CBSearchModel>>()
    // Type of the last model turned into items; resetting it to -1 before a build makes the first
    // model get a header.
    private var lastResultType = -1

    // Flattens models into one display list and puts a header before a model only when its type
    // differs from the previous model's type. For example, types 2, 2, 5 give header, items,
    // items, header, items. The header stores the type as count, the total count as title and the
    // result size as subtitle.
    private fun buildResultItems(list: ArrayList<CBSearchModel>?): ArrayList<Any> {
        val result = ArrayList<Any>()

        list?.forEach {
            val header = CBSearchHeaderModel()
            val type = it.type
            if (type != lastResultType) {
                header.count = type
                header.title = it.totalCount
                header.subtitle = it.resultSize
                result.add(header)
            }
            lastResultType = type
            it.searchModelsList?.forEach { security ->
                result.add(security)
            }
        }
        return result
    }

    private fun createInstantSearch(searchString: String): Single<List<CBMarketSecurity>> {
        // Wraps the callback request in a Single so switchMapSingle can drop its result once a
        // newer term arrives.
        return Single. create { e -> subscribeInstantSearch(searchString, e) }
    }

    @SuppressLint("CheckResult")
    private fun subscribeInstantSearch(searchString: String, subscriber: SingleEmitter<List<CBMarketSecurity>>) {
        searchMediator.sendInstantSearchRequest(
            searchString,
            object : RequestCallback<List<CBMarketSecurity>, ErrorResponseBm> {
                override fun onError(bm: ErrorResponseBm?) {
                    subscriber.onError(Throwable(bm?.errorMessage))
                }

                // A null list is reported as an error, which ends the instant search pipeline.
                override fun onResult(securities: List<CBMarketSecurity>?) {
                    if (securities != null) {
                        subscriber.onSuccess(securities)
                    } else {
                        subscriber.onError(Throwable())
                    }
                }
            })
    }

    // Fires the request without waiting; the answer arrives later as a CBSearchSecurityList or a
    // CBMarketErrorEvent on the event bus.
    private fun requestSearch(category: Int, searchText: String, blockSize: Int, offset: Int) {
        val marketDataParams = CBMarketDataParams()
        marketDataParams.put(CBMarketDataParams.PARAMETER.SEARCH_CATEGORY, category)
        marketDataParams.put(CBMarketDataParams.PARAMETER.SEARCH_OFFSET, offset)
        marketDataParams.put(CBMarketDataParams.PARAMETER.SEARCH_BLOCKSIZE, blockSize)
        marketDataParams.put(CBMarketDataParams.PARAMETER.SEARCH_STRING, searchText)

        searchMediator.requestMarketData(CBMarketDataConst.COMPONENT.SEARCH, marketDataParams)
    }

    // Disables the search button and hides the keyboard; the button is enabled again when a result
    // or error event arrives.
    private fun hideLoading() {
        view2?.setSearchButtonEnabled(false)
        view2?.hideKeyboard()
    }

    override fun search(category: Int, searchText: String, offset: Int) {
        view2?.hidePlaceholder()
        hideLoading()

        // Only a fresh search (offset 0) shows the spinner; loading further blocks keeps the
        // current list on screen.
        if (offset == 0) {
            view2?.setActivityIndicator(true)
            view2?.showSpinner()
        }
        val searchTextTrimmed = searchText.trim()
        // In overview mode the category argument is ignored and earlier pages are dropped.
        if (!loadingMore) {
            resultPages.clear()
            currentSearchText = searchTextTrimmed
            // overview request: category 1 with a block size of 3
            requestSearch(1, searchTextTrimmed, 3, offset)
        } else {
            // Offset 0 in paging mode starts the category list from scratch.
            if (offset == 0) {
                view2?.clearList()
            }
            // paging request with a block size of 10
            requestSearch(
                category,
                searchTextTrimmed,
                10,
                offset
            )
        }
    }

    override fun isPaging(): Boolean {
        return this.loadingMore
    }

    // Returns from paged results to the overview. It empties page 1, redraws page 0 with the
    // overview term and leaves paging mode. It expects the overview page to exist.
    override fun showResults() {
        hideLoading()

        clearLoadedPages()
        view2?.showResultItems(buildResultItems(resultPages[0]))
        view2?.showSearchText(this.currentSearchText)
        this.loadingMore = false
    }

    @SuppressLint("CheckResult")
    override fun onSearchTextChanged(searchText: String) {
        if (searchSubject == null) {
            searchSubject = PublishSubject.create()
            // Debounce waits for 250 ms of quiet, so typing "ab" and then "abc" quickly sends only
            // "abc". Spaces then become %20 and double quotes are removed, so a "b" c turns into
            // a%20b%20c. Later, switchMapSingle drops an older request's result once a newer term
            // arrives.
            searchSubject?.debounce(250, TimeUnit.MILLISECONDS, processingScheduler)
                ?.map { search -> search.replace(" ", "%20").replace("\"","") }
                ?.observeOn(viewScheduler)
                ?.doOnNext {
                    view2?.setActivityIndicator(true)
                }
                ?.switchMapSingle { search ->
                    createInstantSearch(search)
                        .subscribeOn(processingScheduler)
                        .observeOn(viewScheduler)
                }
                ?.subscribe(
                { securities ->
                    view2?.setActivityIndicator(false)
                    // Only non-empty results hide the no-results state; anything else falls
                    // through to the empty securities display.
                    if (securities != null && !securities.isEmpty()) {
                        view2?.hideNoResults()
                        view2?.showSecurities(securities)
                    } else {
                        view2?.showSecurities(null)
                    }
                }, { throwable ->
                    CCLogger.warnWithClass(javaClass, TAG, "Error on Instant search ", null)
                    // An Rx error ends the pipeline, so dropping the subject makes the next
                    // keystroke build and subscribe a new one.
                    searchSubject = null
                    view2?.setActivityIndicator(false)
                    view2?.showSecurities(null)
                })?.let {
                    disposables.add(it)
                }
        }

        // Shown on every keystroke, before the debounce delay runs out.
        view2?.showSpinner()
        searchSubject?.onNext(searchText)
    }


    override fun isWpFinderEnabled(): Boolean {
        // Requires both the feature toggle and an authenticated login.
        return configuration.featureToggleConfiguration.isEnabled(FeatureToggle.WP_FINDER) && CBLoginCredentials.isAuthenticated
    }

    // Unregisters from the event bus so result and error events stop reaching this presenter after
    // detach.
    override fun detachView() {
        view2 = null
        eventBus.unregisterSubscriber(this)
    }

    override fun setPaging(paging: Boolean) {
        loadingMore = paging
    }

    // Registering here is what lets search result and error events reach the onEventMainThread
    // handlers.
    override fun attachView(view: SearchContract.View) {
        super.attachView(view)
        view2 = view
        eventBus.registerSubscriber(this)
    }

    override fun saveHistory(security: CBMarketSecurity) {
        searchMediator.saveHistory(security)
    }

    override fun clearLoadedPages() {
        // Only the paging page is emptied; its slot stays, so later paging results append at index
        // 1 again.
        if (resultPages.size > 1) {
            resultPages[1].clear()
            lastResultType = -1
        }
    }

    // Receives search results on the main thread and decides which page they extend.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(list: CBSearchSecurityList?) {
        view2?.setActivityIndicator(false)
        view2?.setSearchButtonEnabled(true)
        // Reset so the rebuilt list starts with a header.
        lastResultType = -1
        val items = list?.searchList

        if (items != null && !items.isEmpty()) {
            // Paging blocks accumulate in page 1, so two blocks of 10 show a 20-entry list; the
            // first paging block creates page 1 next to the overview.
            if (loadingMore) {
                if (resultPages.size > 1) {
                    resultPages[1].addAll(items)
                } else {
                    resultPages.add(items)
                }
                view2?.showResultItems(buildResultItems(resultPages[1]))
                view2?.hideLoadingMore()
            } else {
                // The overview search emptied resultPages, so this block becomes page 0.
                resultPages.add(items)
                view2?.showResultItems(buildResultItems(resultPages[0]))
            }
        } else {
            // An empty or missing list clears the results and the load-more indicator.
            view2?.showResultItems(null)
            view2?.hideLoadingMore()
        }
    }

    // Reads the history synchronously from the mediator; an empty history shows the empty
    // securities state instead of the header.
    override fun showHistory() {
        view2?.clearHistoryView()
        val history = searchMediator.historyData
        view2?.setActivityIndicator(false)
        if (history.size == 0) {
            view2?.showSecurities(null)
        } else {
            view2?.hidePlaceholder()
            view2?.showHistoryHeader()
            view2?.showSecurities(history)
        }
    }

    // Handles failed search requests; error events for other components are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(errorEvent: CBMarketErrorEvent) {
        if (CBMarketDataConst.COMPONENT.SEARCH == errorEvent.component) {
            view2?.apply {
                setActivityIndicator(false)
                setSearchButtonEnabled(true)
                hideLoadingMore()
                // A term of exactly six characters gets one result built in place of the empty
                // state. It is a type 9 model with counts of "1", holding a security whose isin is
                // the term and whose short name comes from buildDetailLine.
                if (currentSearchText != null && currentSearchText?.length == 6) {
                    // single result entry built from the search text itself
                    val model = CBSearchModel()
                    model.type = 9
                    model.totalCount = "1"
                    model.resultSize = "1"
                    val security = CBMarketSecurity(
                        isin = currentSearchText)
                    security.shortName = CBSnapshotUtils.buildDetailLine(security)
                    model.searchModelsList = arrayListOf(security)
                    showResultItems(buildResultItems(arrayListOf(model)))
                } else {
                    showEmptyState()
                }
            }
        }
    }

    companion object {
        private val TAG = SearchPresenter::class.java.simpleName
    }
}
