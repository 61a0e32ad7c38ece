/*
 * Declares, inside a plain class, the presenter and view for the further legal information page:
 * the presenter hears the page opening and continue with the checkbox state, and the view sets up
 * the checkboxes and either moves on or submits the product request.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

class MoreLegalInformationContract {

    interface Presenter : CBBasePresenter<View> {
        fun onContinue(checked: Boolean)
        fun onPageOpened()
    }

    interface View : CBBaseView {
        fun showTitle(title: String)
        fun setupCurrentAccountCheckbox(checkboxText: String? = null)
        fun setupDepotCheckbox(checkboxText: String? = null, depotInfoText: String? = null)
        fun showCurrentAccountCheckboxUnchecked()
        fun showCmsErrorText()
        fun hideCheckboxes()
        fun navigateToNextStep()
        fun showDepotCheckboxUnchecked()
        fun showLegalDocument()
        fun showMessage(message: String)
        fun submitProductRequest()
    }
}
