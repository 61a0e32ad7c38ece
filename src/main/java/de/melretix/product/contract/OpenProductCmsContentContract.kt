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

        fun showLoading()

        fun showContent(content: String)
    }
}
