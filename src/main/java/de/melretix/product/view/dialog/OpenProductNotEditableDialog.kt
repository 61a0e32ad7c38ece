/*
 * Variant whose more-info link opens a URL from resources in the browser and whose positive button
 * only dismisses; the negative click still reaches the parent.
 */
package de.melretix.product.view.dialog

import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.product.R

/**
 * It has no factory of its own, so callers must set the model arguments before it is shown.
 */
class OpenProductNotEditableDialog : OpenProductDialogFragment() {

    override fun onMoreInfoClicked() {
        val moreInfoUrl: String = resources.getString(R.string.t2)
        CoreUiUtility.openUrlInBrowser(activity, moreInfoUrl)
    }

    override fun onPositiveClicked() {
        dialog?.dismiss()
    }
}
