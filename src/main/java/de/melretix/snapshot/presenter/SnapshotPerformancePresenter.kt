/*
 * Loads snapshot performance data for one ID notation and shows it on the view. loadPerformance
 * switches the indicator on, builds a CustomizedSnapshotRequest through createRequest, then
 * launches a coroutine that calls requestMarketDataPerformance and branches on the returned
 * ResultData. Each branch switches to mainDispatcher before touching the view. There it hides the
 * indicator and then shows either the performance value or the no-data state.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.snapshot.contract.SnapshotPerformanceContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Contains SnapshotPerformancePresenter logic
 */
class SnapshotPerformancePresenter(
    private val marketDataMediator: CBMarketDataMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<SnapshotPerformanceContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    SnapshotPerformanceContract.Presenter {

    /**
     * Only the security code varies; the code type ID_NOTATION and the request type
     * SNAPSHOT_PERFORMANCE are fixed, so every request built here asks for performance data.
     */
    private fun createRequest(defaultIdNotation: String): CustomizedSnapshotRequest {
        return CustomizedSnapshotRequest(
            securityCode = defaultIdNotation,
            securityCodeType = SecurityCodeType.ID_NOTATION,
            requestType = CustomizedSnapshotRequestTypeBm.SNAPSHOT_PERFORMANCE
        )
    }

    override fun loadPerformance(defaultIdNotation: String) {
        // This runs on the calling thread before the coroutine starts, so the indicator is already
        // visible while the request is outstanding.
        view?.setActivityIndicator(true)

        val requestBm = createRequest(defaultIdNotation)

        launch {
            val data = marketDataMediator.requestMarketDataPerformance(requestBm)
            when (data) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        CCLogger.error(
                            this@SnapshotPerformancePresenter::class.java.simpleName,
                            "Data retrieve error ${data.exception}"
                        )
                        // A failure hides the indicator and shows the empty state; the exception
                        // itself only reaches the log.
                        view?.setActivityIndicator(false)
                        view?.showNoData()
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showPerformance(data.value)
                        CCLogger.error(
                            this@SnapshotPerformancePresenter::class.java.simpleName,
                            "Data retrieve ${data.value}"
                        )
                    }
                }
            }
        }

    }
}
