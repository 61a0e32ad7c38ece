/*
 * Pairs a presenter that reacts to promo clicks with a view that can show a promo URL.
 */
package de.melretix.gtc.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface GtcConsentPromoContract {
    interface Presenter : CBBasePresenter<View>{
        fun onPromoClicked()
    }

    interface View : CBBaseView {
        fun showPromoUrl(url: String)
    }
}
