/*
 * Loads the top-volume snapshot for one security and drives the view through it. The activity
 * indicator is shown, a customized snapshot request goes through the market data mediator in a
 * coroutine, and the result becomes either a list or an empty state. View updates run on the main
 * dispatcher, and each view call is skipped when no view is attached.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.snapshot.contract.SnapshotTopVolumesContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnapshotTopVolumesPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<SnapshotTopVolumesContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), SnapshotTopVolumesContract.Presenter {

    /**
     * The indicator is turned on before the request and turned off in both result branches, so it
     * is hidden whichever outcome arrives.
     */
    override fun loadTopVolumes(defaultIdnotation: String) {
        view?.setActivityIndicator(visible = true)
        // The ID is treated as an ID notation; pageSize asks for three entries.
        val request = CustomizedSnapshotRequest(
            securityCode = defaultIdnotation,
            requestType = CustomizedSnapshotRequestTypeBm.SNAPSHOT_TOP_VOLUME,
            securityCodeType = SecurityCodeType.ID_NOTATION,
            pageSize = 3
        )
        launch {
            when (val response = marketDataMediator.requestIndicesTopVolumes(request)) {
                is ResultData.Failure -> {
                    // The failure passes no detail to the view and ends in the same empty state as
                    // an empty success.
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(visible = false)
                        view?.showNoVolumes()
                    }
                }

                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(visible = false)
                        // A success with zero entries calls showNoVolumes rather than
                        // showTopVolumes.
                        if (response.value.isNotEmpty()) {
                            view?.showTopVolumes(topVolumesSecurityData = response.value)
                        } else {
                            view?.showNoVolumes()
                        }
                    }
                }
            }
        }
    }

    companion object
}
