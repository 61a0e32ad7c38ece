/*
 * Loads a company profile for one notation id. It builds a customized snapshot request of the
 * company-profile type, runs the mediator call in a launched coroutine, and switches to the main
 * dispatcher for every view update. On success it hides the indicator and shows the profile. On
 * failure it logs the exception, hides the indicator and shows the empty state.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.snapshot.contract.SnapshotFirmenprofilContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnapshotFirmenprofilPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<SnapshotFirmenprofilContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), SnapshotFirmenprofilContract.Presenter {

    /**
     * The id is always sent as an ID_NOTATION code, so callers must pass a notation id and not
     * another code type.
     */
    private fun buildCompanyProfileRequest(idNotation: String) = CustomizedSnapshotRequest(
        idNotation,
        SecurityCodeType.ID_NOTATION,
        CustomizedSnapshotRequestTypeBm.COMPANY_PROFILE
    )

    override fun loadCompanyProfile(defaultIdNotation: String) {
        // Turned on before the coroutine starts, and both result branches turn it off again.
        view?.setActivityIndicator(true)
        val request = buildCompanyProfileRequest(defaultIdNotation)
        launch {
            when (val res = marketDataMediator.requestCompanyProfile(request)) {
                is ResultData.Failure -> {
                    // Logging and view calls run inside withContext(mainDispatcher), so they use
                    // the dispatcher passed in as main whatever context the launched coroutine
                    // uses.
                    withContext(mainDispatcher) {
                        CCLogger.error(
                            SnapshotFirmenprofilPresenter::class.java.simpleName,
                            "Data retrieve error ${res.exception}"
                        )
                        view?.setActivityIndicator(false)
                        view?.showEmptyState()
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showCompanyProfile(res.value)
                    }
                }
            }
        }
    }
}
