/*
 * Binds the dashboard view and presenter to JsBridgeContract and adds no members. The presenter is
 * typed on JsBridgeContract.View.
 */
package de.melretix.brokeragepricing.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.webview.contract.JsBridgeContract

internal interface BrokeragePricingDashboardContract {
    interface View : JsBridgeContract.View
    interface Presenter :
        CBBasePresenter<JsBridgeContract.View>,
        JsBridgeContract.Presenter<JsBridgeContract.View>
}
