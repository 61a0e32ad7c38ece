/*
 * Fetches bond master data for a notation ID through the market data mediator and reflects the
 * outcome in the view. loadStammdaten turns the loading indicator on and builds parameters that
 * mark the code as a notation ID. It then hands the mediator a callback pair. The success callback
 * either shows the data or clears the indicator. The error callback clears the indicator. Both
 * callbacks reach the view only through postToMain.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBStamdatenBondsModel
import de.melretix.snapshot.contract.SnapshotStammdatenContract
import java.util.concurrent.Executor

class SnapshotStammdatenPresenter(
    mdMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotStammdatenContract.View>(
    backgroundExecutor,
    viewExecutor
), SnapshotStammdatenContract.Presenter {

    private val mediator: CBMarketDataMediator = mdMediator

    override fun loadStammdaten(idNotation: String?) {
        // A null ID sends no request and clears the indicator directly on the calling thread,
        // without postToMain.
        if (idNotation != null) {
            view?.setActivityIndicator(true)

            val parameters = CBMarketDataParams()
            // Tells the mediator to read the SECURITY_CODE value as a notation ID.
            parameters.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
            parameters.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, idNotation)

            mediator.requestMarketData(
                CBMarketDataConst.COMPONENT.SNAPSHOT_BOND_STAMDATEN,
                parameters,
                RequestCallbackHandler(
                    { data ->
                        (data as? CBStamdatenBondsModel)?.let {
                            // Any result that is not a CBStamdatenBondsModel falls to the run
                            // block below, which only clears the indicator.
                            if (it.rows.isNotEmpty()) {
                                // This is the only branch that displays data, and it makes no
                                // setActivityIndicator(false) call.
                                postToMain { view?.showBondMasterData(it) }
                            } else {
                                postToMain { view?.setActivityIndicator(false) }
                            }
                        } ?: run {
                            postToMain { view?.setActivityIndicator(false) }
                        }
                    },
                    {
                        // Error callback, switched to the main thread the same way as the success
                        // callback.
                        postToMain {
                            view?.setActivityIndicator(false)
                        }
                    }
                )
            )
        } else {
            view?.setActivityIndicator(false)
        }
    }

}
