/*
 * Loads fund cost data for one security and moves the view through its loading, success and error
 * states. loadFundsCosts switches the activity indicator on, builds request parameters from the
 * security's code type and code, and hands the mediator request to postToIo. The
 * FundsCostsCallback results go back through postToMain before any view method is called. Each
 * callback switches the indicator off and then calls one of showFundsCosts, showNoDataMessage or
 * showNoData.
 */
package de.melretix.snapshot.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.error.CBError
import de.melretix.module.marketdata.v2.domain.models.handlers.FundsCostsCallback
import de.melretix.module.marketdata.v2.domain.models.snapshot.SnapshotFundsCostsBm
import de.melretix.snapshot.contract.FundsCostsSnapshotContract
import java.util.concurrent.Executor

class FundsCostsSnapshotPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<FundsCostsSnapshotContract.View>(backgroundExecutor, uiExecutor), FundsCostsSnapshotContract.Presenter {

    /**
     * A null security is not rejected: the safe calls pass null for both parameters and the
     * request is still issued.
     */
    override fun loadFundsCosts(security: CBMarketSecurity?) {
        view?.setActivityIndicator(true)

        val params = CBMarketDataParams().apply {
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, security?.securityCodeType)
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE, security?.securityCode)
        }

        // Only the mediator request is handed to postToIo. The indicator was already switched on
        // directly by the caller before this point.
        postToIo {
            marketDataMediator.requestFundsCostsData(params, object : FundsCostsCallback {
                override fun onSuccess(snapshotFundsCostsBm: SnapshotFundsCostsBm) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        // Costs are shown only when isSoldByConsors is true; otherwise the no-data
                        // message is shown.
                        if(snapshotFundsCostsBm.isSoldByConsors) {
                            view?.showFundsCosts(snapshotFundsCostsBm)
                        }else{
                            view?.showNoDataMessage()
                        }
                    }
                }

                // The CBError content is ignored. Errors end in showNoData, which is a different
                // view call from the showNoDataMessage used when the fund is not sold.
                override fun onError(errorResponseBm: CBError) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.showNoData()
                    }
                }

            })
        }

    }
}
