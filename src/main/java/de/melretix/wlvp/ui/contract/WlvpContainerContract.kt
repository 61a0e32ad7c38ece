/*
 * Declares a view and presenter pair with no members beyond the shared base types.
 */
package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface WlvpContainerContract {
    interface View : CBBaseView

    interface Presenter : CBBasePresenter<View>
}
