/*
 * Shows analyst opinions for a security in two steps. loadAnalysts records the availability flag
 * and the ISIN, then shows either the table or the no-data view. loadAnalystData then requests
 * SNAPSHOT_ANALYST by that ISIN, but only if the flag was true, and passes the response's options
 * to the view through postToMain. Calling loadAnalystData before loadAnalysts does nothing,
 * because isAvailable starts as false.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOpinionResponseBm
import de.melretix.snapshot.contract.SnapshotAnalystContract
import java.util.concurrent.Executor

class SnapshotAnalystPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotAnalystContract.View>(backgroundExecutor, viewExecutor), SnapshotAnalystContract.Presenter {
    private var isin: String? = null
    /**
     * Gates loadAnalystData and stays false until loadAnalysts passes true.
     */
    private var isAvailable = false

    /**
     * Both fields are overwritten on every call. A later call with false therefore blocks further
     * loads, even if an ISIN was stored before.
     */
    override fun loadAnalysts(isAvailable: Boolean, isin: String?) {
        this.isAvailable = isAvailable
        this.isin = isin
        if (isAvailable) {
            view?.showTable()
        } else {
            view?.showNoData()
        }
    }

    override fun loadAnalystData() {
        // Returning early also skips the indicator, so an unavailable security never shows one.
        if (!isAvailable) {
            return
        }

        view?.setActivityIndicator(true)

        val params = CBMarketDataParams().apply {
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ISIN")
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE, isin)
        }

        marketDataMediator.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_ANALYST,
            params,
            RequestCallbackHandler({
                // Any result that is not an AnalystOpinionResponseBm is handled like an error:
                // only the indicator is switched off.
                val analystResponse = it as? AnalystOpinionResponseBm
                if (analystResponse == null) {
                    postToMain{
                        view?.setActivityIndicator(false)
                    }
                } else {
                    postToMain {
                        view?.showAnalysts(analystResponse.options)
                    }
                }
            }, {
                postToMain{
                    view?.setActivityIndicator(false)
                }
            })
        )
    }
}
