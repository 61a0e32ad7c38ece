package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface DataProtectionContract {

    interface Presenter : CBBasePresenter<View> {
        /**
         * Link clicks are reported to the presenter.
         */
        fun onLinkClicked()
    }

    interface View : CBBaseView {
        fun showText(text: String)
        fun showDataProtection()
    }
}
