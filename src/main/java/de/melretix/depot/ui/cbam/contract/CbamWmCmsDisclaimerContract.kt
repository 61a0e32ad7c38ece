/*
 * Pairs a plain base view with a presenter that is typed on that view.
 */
package de.melretix.depot.ui.cbam.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface CbamWmCmsDisclaimerContract {
    interface View : CBBaseView

    interface Presenter : CBBasePresenter<View>
}
