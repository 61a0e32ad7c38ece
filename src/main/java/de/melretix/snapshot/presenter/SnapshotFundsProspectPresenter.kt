/*
 * Fetches a fund's prospectus data for one security, keeps it, and lets the view choose among its
 * documents. loadProspectus requests the data through the market data mediator and stores a
 * successful result in prospectus before showing it. selectTab later reads that field to pick a
 * title and link for a document type, so it does nothing until a load has succeeded. loadDocument
 * only serves the PRIIP type, from a configured web URL.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProspectusBm
import de.melretix.snapshot.contract.SnapshotFundsProspectContract
import de.melretix.snapshot.contract.SnapshotFundsProspectContract.DocumentType
import java.util.concurrent.Executor

class SnapshotFundsProspectPresenter(
    private val mdMediator: CBMarketDataMediator,
    private val configHelper: CBConfigHelper,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotFundsProspectContract.View>(backgroundExecutor, viewExecutor),
    SnapshotFundsProspectContract.Presenter {

    /**
     * Set only in the success branch of loadProspectus and null before then. A later load that
     * returns no usable result leaves the earlier value in place.
     */
    private var prospectus: FundProspectusBm? = null

    override fun loadProspectus(securityCode: String?) {
        if (securityCode == null) {
            view?.setActivityIndicator(false)
            return
        }

        view?.setActivityIndicator(true)
        val mdParams = CBMarketDataParams()
        mdParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
        mdParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, securityCode)
        val callbackHandler = RequestCallbackHandler<Any, Any>({ result ->
            val marketDataBm = result as? FundProspectusBm
            if (marketDataBm == null) {
                postToMain {
                    view?.setActivityIndicator(false)
                }
                return@RequestCallbackHandler
            }
            // Stored before the view call is posted, so selectTab can use this result from now on.
            prospectus = marketDataBm
            postToMain {
                view?.showProspectus(marketDataBm)
            }
        }, {
                postToMain {
                    view?.setActivityIndicator(false)
                }
            })
        mdMediator.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_PROSPECTUS,
            mdParams,
            callbackHandler
        )
    }

    /**
     * Any other document type id is ignored, and the view gets no call.
     */
    override fun loadDocument(documentType: Int) {
        if (documentType == DocumentType.PRIIP_BASIC_INFO.id) {
            view?.showDocumentUrl(configHelper.priipInfoWebUrl)
        }
    }

    override fun selectTab(documentType: Int) {
        // Without a loaded prospectus, a tab selection changes nothing.
        prospectus?.let { prospectus ->

            var title = ""
            var link = ""

            // Each of the four types maps to its own title and link pair. An id that matches none
            // of them keeps both values as they were first set, and showDocumentLink is still
            // called with them.
            if (documentType == DocumentType.PROSPECTUS.id) {
                title = prospectus.prospectusTitle
                link = prospectus.prospectusPdfLink
            } else if (documentType == DocumentType.HALF_YEAR.id) {
                title = prospectus.halfYearTitle
                link = prospectus.halfYearPdfLink
            } else if (documentType == DocumentType.ACCOUNTABILITY.id) {
                title = prospectus.accountabilityTitle
                link = prospectus.accountabilityPdfLink
            } else if (documentType == DocumentType.KEY_INVESTOR_DOCUMENT.id) {
                title = prospectus.keyInvestorTitle
                link = prospectus.keyInvestorLink
            }

            view?.showDocumentLink(
                title, link
            )
        }
    }

}
