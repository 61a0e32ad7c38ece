/*
 * Loads the events of one security for the snapshot view. A non-null notation id is wrapped in
 * market-data parameters and requested through the mediator, and each answer is handed back to the
 * view through postToMain. The loading indicator is switched on before the request. The empty,
 * wrong-type and failure paths switch it off here, while the success path only passes the rows to
 * the view.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBEventsModel
import de.melretix.snapshot.contract.SnapshotEventsContract
import java.util.concurrent.Executor

internal class SnapshotEventsPresenter(mdMediator: CBMarketDataMediator,
                                       backgroundExecutor: Executor,
                                       viewExecutor: Executor) : AbstractPresenter<SnapshotEventsContract.View>(backgroundExecutor, viewExecutor), SnapshotEventsContract.Presenter {

    private val marketDataMediator: CBMarketDataMediator =
            mdMediator

    override fun loadEvents(idNotation: String?) {
        // A null id ends the call without any request, so the indicator is reset to not loading.
        if(idNotation == null) {
            view?.setActivityIndicator(false)
            return
        }
        view?.setActivityIndicator(true)
        val params = CBMarketDataParams().apply {
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE, idNotation)
        }
        marketDataMediator.requestMarketData(CBMarketDataConst.COMPONENT.SNAPSHOT_EVENTS, params,
                RequestCallbackHandler({
                    // A response of another type counts as empty, so it falls through to hiding
                    // the indicator instead of throwing.
                    val response = it as? CBEventsModel
                    if (response != null && !response.rows.isEmpty()) {
                        postToMain {
                            // The view receives a new ArrayList holding the rows rather than the
                            // response's own collection.
                            val events = ArrayList(response.rows)
                            view?.showEvents(events)
                        }
                    } else {
                        // Nothing to show, only hide the loading indicator
                        postToMain {
                            view?.setActivityIndicator(false)
                        }
                    }
                }, {
                    // Failure callback: it only hides the indicator and shows nothing else to the
                    // view.
                    postToMain {
                        view?.setActivityIndicator(false)
                    }
                }))

    }
}
