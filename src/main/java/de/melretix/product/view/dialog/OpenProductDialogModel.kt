/*
 * Serializable content of the dialog; a null text hides its view, except the body, which then
 * shows as empty.
 */
package de.melretix.product.view.dialog

import java.io.Serializable

data class OpenProductDialogModel(
        val dialogTitle: String?,
        val dialogTextBody: String?,
        val positiveButtonMessage: String?,
        val negativeButtonMessage: String?,
        val moreInfoLinkMessage: String?,
        var cancelable: Boolean,
) : Serializable {
    companion object {
        /**
         * The key under which newInstance stores the model and onCreateDialog reads it back.
         */
        private const val ARGUMENT_KEY: String = "OPEN_DEPOT_DIALOG_OBJECT"

        fun getArgumentKey(): String {
            return ARGUMENT_KEY
        }
    }
}
