/*
 * Requests a MACD snapshot for a notation ID and maps the result to one of three view states.
 * loadTechnicalAnalysis turns the loading indicator on in the caller's context. It then launches a
 * coroutine in the scope supplied by AbstractPresenter and awaits the suspending mediator call.
 * Every view update after the request runs inside withContext(mainDispatcher). Each result branch
 * clears the indicator before choosing what to show.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.domain.models.snapshot.MACDIndicator
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.snapshot.contract.SnapshotTechnicalAnalyseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnapshotTechnicalAnalysePresenter(
    marketDataMediator: CBMarketDataMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<SnapshotTechnicalAnalyseContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher,
), SnapshotTechnicalAnalyseContract.Presenter {

    private val mediator: CBMarketDataMediator = marketDataMediator

    override fun loadTechnicalAnalysis(idNotation: String) {
        view?.setActivityIndicator(true)
        val request = CustomizedSnapshotRequest(
            idNotation,
            SecurityCodeType.ID_NOTATION,
            CustomizedSnapshotRequestTypeBm.SNAPSHOT_MACD
        )
        // The request runs in the presenter's coroutine context, and only the view calls are moved
        // to mainDispatcher.
        launch {
            when (val data = mediator.requestTechnicalAnalysis(request)) {
                is ResultData.Failure -> withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showEmptyState()
                }
                is ResultData.Success -> withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    // BULLISH shows the chart and BEARISH shows the indicators, while any other
                    // value falls to the empty state.
                    when (data.value) {
                        MACDIndicator.BULLISH -> view?.showChart()
                        MACDIndicator.BEARISH -> view?.showIndicators()
                        else -> view?.showEmptyState()
                    }
                }
            }
        }
    }

}
