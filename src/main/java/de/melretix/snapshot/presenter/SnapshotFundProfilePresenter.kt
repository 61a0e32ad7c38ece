/*
 * Requests a fund profile snapshot for one notation and moves the view through its loading, result
 * and empty states. loadFundProfile sends the request inside a coroutine and switches to
 * mainDispatcher for each view call. On success it also caches the investor information document
 * URL, which refreshFundProfile later hands back to the view.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.service.models.SecurityCodeType
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotRequestTypeBm
import de.melretix.snapshot.contract.SnapshotFundProfileContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnapshotFundProfilePresenter(
    private val marketDataMediator: CBMarketDataMediator,
    private val idNotation: String,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<SnapshotFundProfileContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), SnapshotFundProfileContract.Presenter {


    /**
     * Written only on the main dispatcher after a successful load. It stays null until then, and a
     * later failed load keeps the previous value.
     */
    private var investorInformationDocumentUrl: String? = null

    /**
     * Load snapshot fund profile from marketDataMediator
     */
    override fun loadFundProfile() {
        view?.setActivityIndicator(true)

        val snapshotBusinessModel = CustomizedSnapshotRequest(
            idNotation,
            SecurityCodeType.ID_NOTATION,
            CustomizedSnapshotRequestTypeBm.SNAPSHOT_FUND_PROFILE
        )

        launch {
            when (val result = marketDataMediator.requestFundProfile(snapshotBusinessModel)) {
                is ResultData.Failure -> {
                    // Both branches switch to mainDispatcher before touching the view, and each
                    // hides the indicator turned on above, so the indicator is cleared for either
                    // outcome.
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showNoProfile()
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // Assigned in the same main-dispatcher block as the view update, so writes
                        // to this field happen on one dispatcher.
                        investorInformationDocumentUrl = result.value.investorInformationDocumentUrl
                        view?.showFundProfile(result.value)
                    }
                }
            }
        }
    }

    /**
     * Shows the stored investor information document URL in the view, if one was loaded
     */
    override fun refreshFundProfile() {
        // Does nothing before the first successful load. A profile whose URL is null also leaves
        // the view untouched.
        investorInformationDocumentUrl?.let {
            view?.showFundIdentifier(identifier = it)
        }
    }

}
