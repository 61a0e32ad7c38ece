/*
 * Combines the JS bridge presenter and view contracts into the presenter and view types used by
 * the finder screen.
 */
package de.melretix.search.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.webview.contract.JsBridgeContract

interface FinderContract {
    interface Presenter : CBBasePresenter<JsBridgeContract.View>,
        JsBridgeContract.Presenter<JsBridgeContract.View>

    interface View : JsBridgeContract.View
}
