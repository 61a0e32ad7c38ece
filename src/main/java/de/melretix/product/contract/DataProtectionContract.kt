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

        /** Shows the text that stands for the data protection when the CMS gives none, the continue button disabled. */
        fun setCmsErrorText()

        /** Shows the CMS's data protection text and enables the continue button. */
        fun setCmsText(content: String)
    }
}
