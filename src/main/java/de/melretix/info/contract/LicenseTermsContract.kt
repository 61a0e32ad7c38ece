/*
 * Pairs the license-terms presenter with its view: the presenter loads the terms, and the view
 * receives the resulting license list.
 */
package de.melretix.info.contract

import de.melretix.core.licenseterms.model.LicenseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

internal interface LicenseTermsContract {

    interface Presenter : CBBasePresenter<View> {
        fun loadLicenseTerms()
    }

    interface View : CBBaseView {
        fun showLicenseTerms(licenses: List<LicenseBm>)
    }
}
