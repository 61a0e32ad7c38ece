/*
 * Declares the savings plan overview contract, whose presenter and view only inherit the shared JS
 * bridge contracts.
 */
package de.melretix.trading.contract.savingsplan

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.webview.contract.JsBridgeContract

interface SavingsPlanOverviewContract {

    interface Presenter : CBBasePresenter<JsBridgeContract.View>, JsBridgeContract.Presenter<JsBridgeContract.View> {

    }

    interface View : JsBridgeContract.View
}
