/*
 * Loads the top holdings of one instrument, identified by its id-notation code, and hands them to
 * the view. loadTopPositions shows a spinner, builds a top-positions snapshot request and runs it
 * in a coroutine. It then switches to the main dispatcher to hide the spinner and show either the
 * trimmed list or the empty state. A failure and an empty result both end in the empty state.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopPositionBm
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.snapshot.contract.SnapshotTopPositionsContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnapshotTopPositionsPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    private val idNotation: String,
    private val textOthers: String,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<SnapshotTopPositionsContract.View>(
    ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher
), SnapshotTopPositionsContract.Presenter {

    // Keeps the first seven positions and fills the remainder up to 100 % with an "others" entry.
    private fun topPositionsWithOthers(list: List<TopPositionBm>): List<TopPositionBm> {
        val taken = 7
        // Clamping to the list size keeps subList in range for short lists; four entries give
        // subList(0, 4).
        val subListIndex = taken.coerceAtMost(list.size)
        // The mutable copy lets the others entry be appended without changing the caller's list.
        val topPositionList = list.subList(0, subListIndex).toMutableList()
        // Seven entries summing to 82.5 give a rest of 17.5, which becomes the others entry; a sum
        // of 100 or more adds nothing.
        val rest = 100.0 - topPositionList.sumOf { it.investmentPct }
        if (rest > 0) {
            topPositionList.add(
                TopPositionBm(
                    investmentPct = rest,
                    nameInstrument = textOthers
                )
            )
        }
        return topPositionList
    }

    override fun loadTopPositions() {
        // Safe calls skip view updates while no view is attached.
        view?.setActivityIndicator(visible = true)

        val request = CustomizedSnapshotRequest(
            securityCode = idNotation,
            securityCodeType = SecurityCodeType.ID_NOTATION,
            requestType = CustomizedSnapshotRequestTypeBm.SNAPSHOT_TOP_POSITIONS
        )

        launch {

            // Each branch switches to mainDispatcher before it touches the view.
            when (val resultData = marketDataMediator.requestTopPosition(request)) {

                is ResultData.Success -> withContext(mainDispatcher) {
                    view?.setActivityIndicator(visible = false)
                    with(resultData.value) {
                        if (this.isEmpty()) {
                            view?.showNoPositions()
                        } else {
                            view?.showTopPositions(topPositionsWithOthers(this))
                        }
                    }
                }

                is ResultData.Failure -> withContext(mainDispatcher) {
                    view?.setActivityIndicator(visible = false)
                    // Failures reuse the empty-state view, so no error is shown.
                    view?.showNoPositions()
                }
            }
        }
    }
}
