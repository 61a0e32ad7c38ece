/*
 * Shows a dialog built from a custom layout whose title, HTML body and three optional actions come
 * from an OpenProductDialogModel stored in the fragment arguments. newInstance serializes the
 * model into the arguments, onCreateDialog reads it back and applies its cancelable flag, and
 * buildDialog inflates the layout and binds each view. A null label hides its view. Otherwise a
 * click calls one of three open callbacks, which by default forward to the parent fragment if it
 * implements OpenProductDialogListener; subclasses override them to act on their own.
 */
package de.melretix.product.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.widgets.CCTextView
import de.melretix.product.R

open class OpenProductDialogFragment : CCBaseDialogFragment() {

    companion object {
        fun newInstance(dialogModel: OpenProductDialogModel): OpenProductDialogFragment {
            val cCBaseDialogFragment = OpenProductDialogFragment()
            val args = Bundle()
            args.putSerializable(OpenProductDialogModel.getArgumentKey(), dialogModel)
            cCBaseDialogFragment.arguments = args
            return cCBaseDialogFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The model must be in the arguments under the shared key, or the non-null cast throws;
        // create the fragment through a newInstance or give it the same arguments.
        val openDepotDialogModel = arguments?.getSerializable(OpenProductDialogModel.getArgumentKey()) as OpenProductDialogModel

        setCancelable(openDepotDialogModel.cancelable)

        return buildDialog(openDepotDialogModel)
    }

    private fun buildDialog(openDepotDialogModel: OpenProductDialogModel): Dialog {
        val builder = AlertDialog.Builder(activity)

        val inflater = this.activity?.layoutInflater
        // The layout is inflated with a null root because the builder hosts the whole view as its
        // content.
        val view: View? = inflater?.inflate(R.layout.open_product_template_fragment, null)
        val titleTextView = view?.findViewById<CCTextView>(R.id.B0)
        val bodyTextView = view?.findViewById<TextView>(R.id.C0)
        val moreInfoLinkButton = view?.findViewById<CCTextView>(R.id.s0)
        val positiveButton = view?.findViewById<Button>(R.id.T)
        val negativeButton = view?.findViewById<Button>(R.id.S)
        // The close icon always dismisses directly and calls none of the callbacks.
        view?.findViewById<ImageView>(R.id.t)
                ?.also { closeButton ->
                    closeButton.setOnClickListener {
                        dialog?.dismiss()
                    }
                }


        builder.setView(view)

        titleTextView?.text = openDepotDialogModel.dialogTitle
        // The body is parsed as legacy-mode HTML, and a null body becomes empty text; the
        // scrolling movement method lets a long body scroll inside its TextView.
        bodyTextView?.text = HtmlCompat.fromHtml(openDepotDialogModel.dialogTextBody ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        bodyTextView?.movementMethod = ScrollingMovementMethod.getInstance()

        bindMoreInfoLink(openDepotDialogModel, moreInfoLinkButton)
        bindPositiveButton(openDepotDialogModel, positiveButton)
        bindNegativeButton(openDepotDialogModel, negativeButton)

        return builder.create()
    }

    private fun bindMoreInfoLink(
        dialogModel: OpenProductDialogModel,
        moreInfoLinkButton: CCTextView?
    ) {
        // If the message is null the link is set to GONE, so it also takes no layout space.
        dialogModel.moreInfoLinkMessage?.let {
            moreInfoLinkButton?.text = it
            moreInfoLinkButton?.setOnClickListener {
                onMoreInfoClicked()
            }
        } ?: run { moreInfoLinkButton?.visibility = View.GONE }
    }

    private fun bindPositiveButton(
        dialogModel: OpenProductDialogModel,
        positiveButton: Button?
    ) {
        dialogModel.positiveButtonMessage?.let {
            positiveButton?.text = it
            positiveButton?.setOnClickListener {
                onPositiveClicked()
            }
        } ?: run { positiveButton?.visibility = View.GONE }
    }

    private fun bindNegativeButton(
        dialogModel: OpenProductDialogModel,
        negativeButton: Button?
    ) {
        dialogModel.negativeButtonMessage?.let {
            negativeButton?.text = it
            negativeButton?.setOnClickListener {
                onNegativeClicked()
            }
        } ?: run { negativeButton?.visibility = View.GONE }
    }

    /**
     * The click is forwarded only if the parent fragment implements the listener, so the dialog
     * must be shown through a child fragment manager for the click to reach it; otherwise nothing
     * happens.
     */
    open fun onPositiveClicked() {
        (parentFragment as? OpenProductDialogListener)?.onPositiveClicked()
    }

    open fun onNegativeClicked() {
        (parentFragment as? OpenProductDialogListener)?.onNegativeClicked()
    }

    open fun onMoreInfoClicked() {
        (parentFragment as? OpenProductDialogListener)?.onMoreInfoClicked()
    }
}
