/*
 * Fetches fundamental data for a security through the callback-based market data mediator and
 * shows it in the view. loadFundamentalsFor has to run first: it stores the security and turns on
 * the indicator. loadFundamentalData then builds its request from that stored security's default
 * notation, and results and errors reach the view through postToMain.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundamentalDataModel
import de.melretix.snapshot.contract.SnapshotFundamentalDataContract
import java.util.concurrent.Executor

class SnapshotFundamentalDataPresenter(
    private val mdMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotFundamentalDataContract.View>(
    ioExecutor = backgroundExecutor,
    callbackExecutor = viewExecutor
), SnapshotFundamentalDataContract.Presenter {

    /**
     * Set only by loadFundamentalsFor when it gets a non-null security, so a null argument keeps
     * the earlier security.
     */
    private var security: CBMarketSecurity? = null

    override fun loadFundamentalData() {
        val marketParams = CBMarketDataParams()
        marketParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
        // If loadFundamentalsFor has not stored a security yet, the security code passed here is
        // null.
        marketParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, security?.defaultIdnotation)

        // The success callback gets an untyped result: a CBFundamentalDataModel is shown, and
        // anything else only hides the indicator. The failure callback also hides it.
        mdMediator.requestMarketData(CBMarketDataConst.COMPONENT.SNAPSHOT_FUNDAMENTAL,
            marketParams,
            RequestCallbackHandler(
                { o ->
                    (o as? CBFundamentalDataModel)?.also {
                        postToMain { view?.showFundamentalData(it) }
                    } ?: postToMain { view?.setActivityIndicator(false) }
                }, { postToMain { view?.setActivityIndicator(false) } })
        )
    }

    /**
     * Requests no data itself, and a null security only hides the indicator.
     */
    override fun loadFundamentalsFor(security: CBMarketSecurity?) {
        if (security != null) {
            view?.setActivityIndicator(true)
            this.security = security
        } else {
            view?.setActivityIndicator(false)
        }
    }
}
