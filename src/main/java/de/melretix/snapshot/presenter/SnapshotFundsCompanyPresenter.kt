/*
 * Fetches the fund company snapshot for one security and passes it to the view. loadFundsCompany
 * turns the activity indicator on, builds request parameters from the security code, and sends
 * them through the market data mediator. The callback given to the mediator casts the result and
 * posts to the view either the company model or a call that turns the indicator off.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundsCompanyModel
import de.melretix.snapshot.contract.SnapshotFundsCompanyContract
import java.util.concurrent.Executor

class SnapshotFundsCompanyPresenter(
    private val mdMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotFundsCompanyContract.View>(backgroundExecutor, viewExecutor),
    SnapshotFundsCompanyContract.Presenter {

    override fun loadFundsCompany(securityCode: String?) {
        // A null code sends no request; only the indicator is turned off.
        if (securityCode == null) {
            view?.setActivityIndicator(false)
            return
        }

        view?.setActivityIndicator(true)
        val mdParams = CBMarketDataParams()
        mdParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
        mdParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, securityCode)
        val callbackHandler = RequestCallbackHandler<Any, Any>({ result ->
            val fundsCompanyModel = result as? CBFundsCompanyModel
            // A null result, or one of any other type, counts as no data: the indicator is turned
            // off and nothing is shown.
            if (fundsCompanyModel == null) {
                // View calls go through postToMain so they run on the view executor, not the
                // callback's thread.
                postToMain {
                    view?.setActivityIndicator(false)
                }
                return@RequestCallbackHandler
            }
            postToMain {
                view?.showFundsCompany(fundsCompanyModel)
            }
        }, {
                // The second lambda does nothing but turn the indicator off.
                postToMain {
                    view?.setActivityIndicator(false)
                }
            })
        mdMediator.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_COMPANY,
            mdParams,
            callbackHandler
        )
    }

}
