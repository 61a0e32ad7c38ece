package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Declared as a class; only the nested interfaces form the contract.
 */
class OpenProductCmsContentContract {

    interface Presenter : CBBasePresenter<View> {

        fun onLoad()
    }

    interface View : CBBaseView {

        fun showDefaultText()

        fun showContent(content: String)

        /** Shows the text that stands for the content when the CMS has none. */
        fun setCmsErrorText() {}

        /** Shows the CMS content. */
        fun setCmsText(content: String) {}
    }
}
