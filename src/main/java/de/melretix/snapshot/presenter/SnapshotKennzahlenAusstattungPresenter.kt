/*
 * Loads the Ausstattung key-figure rows of a certificate from CBMarketDataMediator and passes them
 * to the view. loadKeyFigures clears the mediator cache and then calls loadKeyFiguresFor. That
 * method requests the SNAPSHOT_CERTIFICATE_AUSSTATTUNG component by ID_NOTATION code. On success
 * the cast result is stored in certificateModel and passed to showData; on failure the error is
 * logged and the activity indicator is hidden. selectTab reads the stored rows, so it finds a row
 * only after a successful load.
 */
package de.melretix.snapshot.presenter

import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBAusstattungCertificateModel
import de.melretix.snapshot.contract.SnapshotKennzahlenAusstattungContract
import java.util.concurrent.Executor

@StabilityInferred(parameters = 0)
class SnapshotKennzahlenAusstattungPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotKennzahlenAusstattungContract.View>(
    backgroundExecutor, viewExecutor
), SnapshotKennzahlenAusstattungContract.Presenter {

    /**
     * Holds the last response for selectTab; a result that is not a CBAusstattungCertificateModel
     * sets it back to null.
     */
    private var certificateModel: CBAusstattungCertificateModel? = null

    companion object{
        private const val LOG_TAG = "SnapshotKennzahlenAusstattungPresenter"
    }

    /**
     * Shows the activity indicator before the request; each path that ends without rows hides it
     * again, either in the failure callback or in showData.
     */
    private fun requestSnapshotAusstattungData(securityCode: String){
        view?.setActivityIndicator(true)

        val params = CBMarketDataParams().apply {
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE, securityCode)
        }
        marketDataMediator.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_CERTIFICATE_AUSSTATTUNG,
            params,
            RequestCallbackHandler(
                { result ->
                    val model = result as? CBAusstattungCertificateModel
                    certificateModel = model
                    showData(model)
                },
                { result ->
                    CCLogger.error(
                        LOG_TAG,
                        "Cannot get data for SNAPSHOT_CERTIFICATE_AUSSTATTUNG $result"
                    )
                    postToMain {
                        view?.setActivityIndicator(false)
                    }
                }
            )
        )
    }

    private fun showData(model: CBAusstattungCertificateModel?){
        postToMain {
            val flatModelRows = model?.rows

            // A null model, null rows and an empty list all end here, so the view gets no rows and
            // only the indicator is switched off.
            if (flatModelRows.isNullOrEmpty()) {
                view?.setActivityIndicator(false)
            } else{
                postToMain {
                    view?.showKeyFigures(flatModelRows.toList())
                }
                // The cache is cleared only after rows were handed to the view; empty results
                // leave it untouched.
                marketDataMediator.clearCache()
            }
        }
    }

    override fun loadKeyFigures(securityCode: String?) {
        // Unlike loadKeyFiguresFor, this entry point clears the mediator cache first.
        marketDataMediator.clearCache()
        loadKeyFiguresFor(securityCode)
    }

    override fun selectTab(index: Int) {
        val keyFiguresModelRows = certificateModel?.rows
        // The index must be below the row count; e.g. with 3 rows, index 2 reads row 2 and index 3
        // logs the warning below.
        if (keyFiguresModelRows != null && index < keyFiguresModelRows.size) {
            // Column 2 of a row is used as the ISIN for the header's security.
            val isin = keyFiguresModelRows[index][2]
            val security = CBMarketSecurity().apply {
                this.isin = isin
                securityCodeType = "ISIN"
            }
            view?.showKeyFiguresHeader(security)
        } else {
            val warningMessage =
                "Cannot navigate to snapshot as selected security not available"
            CCLogger.warn(LOG_TAG, warningMessage)
        }
    }

    override fun loadKeyFiguresFor(securityCode: String?) {
        // A null code sends no request and just hides the indicator.
        if(securityCode != null){
            requestSnapshotAusstattungData(securityCode)
        }else{
            postToMain{
                view?.setActivityIndicator(false)
            }
        }
    }
}
