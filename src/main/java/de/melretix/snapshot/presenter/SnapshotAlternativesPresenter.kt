/*
 * Loads an alternatives model for a security and lets the user open one of its rows as a new
 * security. State is kept across calls: loadAlternativesFor stores the security and switches the
 * indicator, and loadAlternatives then requests SNAPSHOT_ALTERNATIVEN_DER_BRANCHE by that
 * security's ISIN. A successful result is cached so that selectAlternative can read a row from it.
 * loadAlternativesFor therefore has to run before loadAlternatives, and selectAlternative does
 * nothing until a model has arrived.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBAlternativenDerBrancheModel
import de.melretix.snapshot.contract.SnapshotAlternativesContract
import java.util.concurrent.Executor

class SnapshotAlternativesPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotAlternativesContract.View>(backgroundExecutor, viewExecutor), SnapshotAlternativesContract.Presenter {

    /**
     * Set only by loadAlternativesFor with a non-null security. While it is null, loadAlternatives
     * sends a null security code.
     */
    private var security: CBMarketSecurity? = null
    /**
     * Holds the last successful result. It is replaced on each success and not cleared on error,
     * so selectAlternative keeps working on an older model.
     */
    private var alternativesModel: CBAlternativenDerBrancheModel? = null

    override fun loadAlternatives() {
        val params = CBMarketDataParams().apply {
            // The code type is always ISIN, whatever the security's own securityCodeType is, so
            // only the isin field is sent.
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ISIN")
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE, security?.isin)
        }

        marketDataMediator.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_ALTERNATIVEN_DER_BRANCHE,
            params,
            RequestCallbackHandler({
                // The handler's result is untyped. A result of any other type is treated like a
                // failure and only hides the indicator.
                val alternativesModel = it as? CBAlternativenDerBrancheModel
                if (alternativesModel == null) {
                    postToMain{
                        view?.setActivityIndicator(false)
                    }
                } else {
                    // The field is qualified with the class name because the local val of the same
                    // name shadows it.
                    this@SnapshotAlternativesPresenter.alternativesModel = alternativesModel
                    postToMain {
                        view?.showAlternatives(alternativesModel)
                    }
                }
            }, {
                postToMain{
                    view?.setActivityIndicator(false)
                }
            })

        )
    }

    override fun loadAlternativesFor(security: CBMarketSecurity?) {
        // Only a non-null security replaces the stored one. A null call keeps the previous
        // security and just hides the indicator. This method issues no request itself.
        if(security !=null ) {
            view?.setActivityIndicator(true)
            this.security = security
        }else{
            view?.setActivityIndicator(false)
        }
    }

    override fun selectAlternative(index: Int) {
        // Without a loaded model the call is ignored. With one, index picks a row that is cast to
        // ArrayList. The new security carries only the code type and the ISIN, and that is all
        // showSecurity receives.
        alternativesModel?.let { model ->
            val alternativeSecurity = CBMarketSecurity().apply {
                securityCodeType = "ISIN"
                // column 3 of a row holds the ISIN of the alternative
                isin = (model.rows[index] as ArrayList<*>)[3] as String
            }
            view?.showSecurity(alternativeSecurity)
        }
    }
}
