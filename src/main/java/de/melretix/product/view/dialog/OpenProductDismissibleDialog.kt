/*
 * Variant returned by OpenProductDialogFactory.createDismissibleDialog whose positive button only
 * closes the dialog.
 */
package de.melretix.product.view.dialog

import android.os.Bundle

class OpenProductDismissibleDialog: OpenProductDialogFragment() {
    companion object {
        /**
         * The base newInstance creates the base class, so this one builds the subclass and stores
         * the model under the same key.
         */
        fun newInstance(dialogModel: OpenProductDialogModel): OpenProductDismissibleDialog {
            val cCBaseDialogFragment = OpenProductDismissibleDialog()
            val args = Bundle()
            args.putSerializable(OpenProductDialogModel.getArgumentKey(), dialogModel)
            cCBaseDialogFragment.arguments = args
            return cCBaseDialogFragment
        }
    }

    /**
     * Dismisses instead of forwarding, so no listener hears the positive click.
     */
    override fun onPositiveClicked() {
        dialog?.dismiss()
    }
}
