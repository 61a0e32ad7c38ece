/*
 * Requests bond key-figure rows for a security by ID_NOTATION code, passes them to the view and
 * lets the user open the bond of a selected row. loadBondKeyFigures and loadBonds share the same
 * path. A non-empty success stores the model in bondsModel and shows its rows, while null, empty
 * or failed responses only hide the activity indicator. selectTab builds the header security from
 * the stored rows.
 */
package de.melretix.snapshot.presenter

import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBKenzahlennBondsModel
import de.melretix.snapshot.contract.SnapshotKennzahlenBondsContract
import java.util.concurrent.Executor

@StabilityInferred(parameters = 0)
class SnapshotKennzahlenBondsPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SnapshotKennzahlenBondsContract.View>(
    backgroundExecutor, viewExecutor
), SnapshotKennzahlenBondsContract.Presenter {

    /**
     * Set only by a non-empty success; a later empty or failed response keeps the earlier model
     * for selectTab.
     */
    private var bondsModel: CBKenzahlennBondsModel? = null

    override fun loadBondKeyFigures(securityCode: String?) {
        loadBonds(securityCode)
    }
    override fun selectTab(index: Int) {
        val bondsModelRows = bondsModel
        // Indices at or beyond the row count, or a call before any rows arrived, do nothing and
        // log nothing.
        if (bondsModelRows != null && index < bondsModelRows.rows.size) {
            // Column 1 holds the name, and column 3 holds the id that becomes consorsId with code
            // type CONSORS_ID.
            val securityName = bondsModelRows.rows[index][1]
            val consorsId = bondsModelRows.rows[index][3]
            val securityModelData = CBMarketSecurity()
            securityModelData.securityName = securityName
            securityModelData.consorsId = consorsId
            securityModelData.securityCodeType = "CONSORS_ID"
            securityModelData.securityType = SecurityType.BONDS
            view?.showBondHeader(securityModelData)
        }
    }

    override fun loadBonds(securityCode: String?) {
        if(securityCode == null){
            // Unlike the other exits, this hides the indicator directly rather than through
            // postToMain.
            view?.setActivityIndicator(false)
            return
        }

        view?.setActivityIndicator(true)
        val params = CBMarketDataParams().apply {
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
            put(CBMarketDataParams.PARAMETER.SECURITY_CODE, securityCode)
        }
        marketDataMediator.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_KENNZAHLEN_BOND,
            params,
            RequestCallbackHandler(
                { result ->
                    val bondsModel = result as? CBKenzahlennBondsModel
                    // A result of another type casts to null and is handled like an empty list.
                    if (bondsModel == null || bondsModel.rows.isEmpty()) {
                        postToMain {
                            view?.setActivityIndicator(false)
                        }
                    } else {
                        this.bondsModel = bondsModel
                        //show data
                        postToMain {
                            view?.showBondKeyFigures(bondsModel.rows)
                        }
                    }
                },
                {
                    // show no data
                    postToMain {
                        view?.setActivityIndicator(false)
                    }
                }
            )
        )

    }
}
