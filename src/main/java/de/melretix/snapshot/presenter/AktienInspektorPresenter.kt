/*
 * Loads a stock rating for one notation id and takes the view through loading, success and
 * failure. loadStockDetails builds a screener snapshot request, shows the activity indicator and
 * asks the market data mediator inside a coroutine. Back on the main dispatcher, it hides the
 * indicator and shows either the rating or a no-data state.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.snapshot.contract.AktienInspektorContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AktienInspektorPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<AktienInspektorContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher), AktienInspektorContract.Presenter {

    /**
     * The id is always typed as ID_NOTATION and requests the SNAPSHOT_SCREENER variant of the
     * customized snapshot.
     */
    private fun createScreenerRequest(idNotation: String): CustomizedSnapshotRequest {
        return CustomizedSnapshotRequest(
            idNotation,
            SecurityCodeType.ID_NOTATION,
            CustomizedSnapshotRequestTypeBm.SNAPSHOT_SCREENER
        )
    }

    override fun loadStockDetails(defaultIdNotation: String) {
        // The indicator is switched on before the coroutine starts. Both result branches switch it
        // off, so it stays on only until the request returns.
        view?.setActivityIndicator(true)
        val screenerRequest = createScreenerRequest(defaultIdNotation)
        launch {
            when (val resultData = marketDataMediator.requestStockRating(screenerRequest)) {
                is ResultData.Success -> {
                    // View calls are moved onto mainDispatcher. Because view is null-checked, a
                    // detached view simply drops the update.
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showStocksRating(resultData.value)
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        // The failure is logged with its exception before the view is told there
                        // is no data.
                        CCLogger.error(
                            AktienInspektorPresenter::class.java.simpleName,
                            "Data retrieve error ${resultData.exception}"
                        )
                        view?.setActivityIndicator(false)
                        view?.showNoData()
                    }
                }
            }
        }
    }

}
