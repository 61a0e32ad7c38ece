/*
 * Declares the expanded modal screen's contracts; as in the details contract, both sides use the
 * JS bridge view.
 */
package de.melretix.depot.ui.cbam.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.webview.contract.JsBridgeContract

interface ExpandedModalContentContract {
    interface View : JsBridgeContract.View
    interface Presenter : CBBasePresenter<JsBridgeContract.View>, JsBridgeContract.Presenter<JsBridgeContract.View>
}
