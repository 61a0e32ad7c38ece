/*
 * Requests Morning Star snapshot data for a single security code through the market data mediator
 * and passes the resulting model to the view. loadMasterData turns the activity indicator on and
 * fills a CBMarketDataParams with the code and its type. It then hands both to requestMarketData
 * with a RequestCallbackHandler, whose result and error lambdas report back to the view.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.snapshot.MorningStarBm
import de.melretix.snapshot.contract.SnapshotMasterDataContract
import java.util.concurrent.Executor

/**
 * Contains SnapshotMasterDataPresenter logic
 */
class SnapshotMasterDataPresenter(
    private val mdMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotMasterDataContract.View>(
    backgroundExecutor,
    viewExecutor
), SnapshotMasterDataContract.Presenter {

    override fun loadMasterData(isin: String?) {
        // A null code never reaches the mediator: the indicator is switched off and the method
        // returns, so no callback will follow.
        if (isin == null) {
            view?.setActivityIndicator(false)
            return
        } else {
            view?.setActivityIndicator(true)
        }
        // The argument is sent as SECURITY_CODE with the fixed code type ID_NOTATION, so the
        // mediator reads it as that kind of identifier.
        val params = CBMarketDataParams()
        params.put(
            CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE,
            "ID_NOTATION"
        )
        params.put(
            CBMarketDataParams.PARAMETER.SECURITY_CODE,
            isin
        )
        // Every view call in the callbacks goes through postToMain. A result that is not a
        // MorningStarBm, or a request error, only hides the indicator.
        mdMediator.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_MORNING_STAR,
            params,
            RequestCallbackHandler(
                resultCallback = { data ->
                    val masterData = data as? MorningStarBm
                    if (masterData == null) {
                        postToMain {
                            view?.setActivityIndicator(false)
                        }
                    } else {
                        // Only the successfully cast model is passed on, so showMorningStarData
                        // always receives a non-null MorningStarBm.
                        postToMain {
                            view?.showMorningStarData(masterData)
                        }
                    }
                },
                errorCallback = {
                    postToMain {
                        view?.setActivityIndicator(false)
                    }
                }
            )
        )
    }
}
