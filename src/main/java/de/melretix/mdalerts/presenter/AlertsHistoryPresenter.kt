/*
 * Pages through alert history, PAGE_SIZE items per request, and passes each page to the view.
 * pageIndex, isLoading and isEndReached are shared state. loadNextPage advances the index while it
 * builds the request and marks loading, and its callbacks then clear loading and either set the
 * end flag or roll the index back. Callers can read isLoading and isEndReached to decide whether
 * another page should be asked for.
 */
package de.melretix.mdalerts.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.mdalerts.contract.AlertsHistoryContract
import de.melretix.mdalerts.mapper.AlertCenterPresentationMapper
import de.melretix.module.mdalerts.model.business.AlertCenterRequest
import de.melretix.module.mdalerts.model.business.AlertType
import de.melretix.module.mdalerts.service.MarketDataAlertService
import java.util.concurrent.Executor

internal class AlertsHistoryPresenter(
    alertsService: MarketDataAlertService,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<AlertsHistoryContract.View>(backgroundExecutor, uiExecutor),
    AlertsHistoryContract.Presenter {

    private val alertService: MarketDataAlertService = alertsService
    /**
     * The index of the next page to request, so it is one past the page most recently asked for.
     */
    private var pageIndex = 0
    var isEndReached = false
        private set

    var isLoading = false
        private set

    fun loadNextPage() {
        // Only the first page shows the full-screen indicator; later pages load without it.
        if (pageIndex == 0)
            view?.setActivityIndicator(true)

        val request = createHistoryRequest()
        // Set before posting and cleared in both callbacks, so it stays true for the whole time a
        // request is in flight.
        isLoading = true
        postToIo {
            alertService.fetchAlertCenterData(
                requestBm = request, callback = RequestCallbackHandler({
                    postToMain {
                        view?.setActivityIndicator(false)
                        isLoading = false
                        if (it.isNullOrEmpty()) {
                            // pageIndex is 1 here only after the first page, so an empty first
                            // page shows the empty-list message rather than an empty page.
                            if (pageIndex == 1) view?.showEmptyList()
                            else view?.showHistory(arrayListOf())

                            // Any empty response ends paging, whichever page it was.
                            isEndReached = true
                        } else {
                            val result = it.map { AlertCenterPresentationMapper.transform(it) }
                            // A short page means nothing follows it: with 20 items and then 13,
                            // the second page sets the end flag.
                            if (result.size < PAGE_SIZE) isEndReached = true

                            view?.showHistory(result.toMutableList())
                        }
                    }
                }, {
                    postToMain {
                        isLoading = false
                        // Undoes the increment from createHistoryRequest, so the next call asks
                        // for the failed page again.
                        pageIndex--
                        view?.setActivityIndicator(false)
                        view?.showError(it)
                    }
                })
            )
        }
    }

    /**
     * Post-increment: the first call requests page 0 and leaves pageIndex at 1; the index is
     * decremented again when the request fails.
     */
    private fun createHistoryRequest() =
        AlertCenterRequest(AlertType.HISTORY, PAGE_SIZE, pageIndex++)

    companion object {
        const val PAGE_SIZE = 20
    }
}
