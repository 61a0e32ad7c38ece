/*
 * Shows the same modal trigger page as BaseTriggerFragment, but inflated from
 * base_trigger_html_fragment. In that layout, the description and detail widgets are
 * CCHtmlTextView and receive the model's body title and body text through setHtml. onViewCreated
 * fills the widgets with resource placeholders and sends user input to the listener set through
 * setTriggerActionsListener. bindPageModel then puts in the model's content. Because the view
 * store is protected and hideActionViews is offered, subclasses can work on the widgets directly,
 * but only after onViewCreated has run.
 */
package de.melretix.coreui.postlogin.triggers.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.R
import de.melretix.coreui.triggers.TriggerActionsListener
import de.melretix.coreui.triggers.TriggerPageModel
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.widgets.CBButton
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView

/**
 *
 * Base fragment for trigger pages whose description and detail are shown as HTML.<br>
 * <br>
 * The layout already contains the following content, which can be set using this class:<br>
 * title [titleView]<br>
 * description [descriptionView]<br>
 * detail information [detailView]<br>
 * information graphic [imageView]<br>
 * footer text [footerTextView]<br>
 * action button [actionButton]<br>
 * checkbox [checkBox]<br>
 * <br>
 * User actions are forwarded to the [TriggerActionsListener]<br>
 * <br>
 *
 */
abstract class HtmlTextTriggerFragment : CCModalWindowFragment(), TriggerActionsListener {
    /**
     * Protected so subclasses can reach the widgets. It stays uninitialized until initViews runs
     * in onViewCreated, and touching it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewStore: HtmlTextTriggerViewStore
    /**
     * Receives every forwarded event and must be set before the first tap or checkbox change.
     */
    private lateinit var triggerActionsListener: TriggerActionsListener


    private fun initViews(view: View) {
        viewStore = HtmlTextTriggerViewStore(view).apply {
            titleView.text = getString(R.string.n)
            footerTextView.text = getString(R.string.a)
            actionButton.text = getString(R.string.e)
            CoreUiUtility.applyAppTypeface(checkBox)
        }
        // A footer tap reports onCancelClicked, while the action button and the icon both report
        // onContinueClicked. A checkbox change passes only isChecked on.
        viewStore.checkBox.setOnCheckedChangeListener { buttonView, isChecked -> notifyCheckedChanged(buttonView, isChecked) }
        viewStore.footerLayout.setOnClickListener { view -> notifyPrimaryAction(view) }
        viewStore.actionButton.setOnClickListener { view -> notifyNegativeAction(view) }
        viewStore.iconView.setOnClickListener { view -> notifyDismissAction(view) }
    }

    private fun notifyCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        triggerActionsListener.onCheckedChanged(isChecked)
    }


    private fun notifyPrimaryAction(view: View?) {
        triggerActionsListener.onCancelClicked()
    }

    private fun notifyNegativeAction(view: View?) {
        triggerActionsListener.onContinueClicked()
    }

    private fun notifyDismissAction(view: View) {
        triggerActionsListener.onContinueClicked()
    }

    protected fun setTriggerActionsListener(triggerActionsListener: TriggerActionsListener) {
        this.triggerActionsListener = triggerActionsListener
    }

    /**
     * Applies hide to the action button and the checkbox only; the footer and the icon are left
     * untouched with their listeners. It reads viewStore, so call it only after onViewCreated.
     */
    protected fun hideActionViews() = with(viewStore) {
        actionButton.hide()
        checkBox.hide()
    }

    /**
     * Overwrites the resource placeholders. A null disclaimerCheckboxText leaves the checkbox
     * label as it was.
     */
    open fun bindPageModel(triggerPageModel: TriggerPageModel) {
        viewStore.apply {
            titleView.text = triggerPageModel.screenTitle
            // The description and detail strings go through setHtml with false as the second
            // argument instead of being assigned as plain text.
            descriptionView.setHtml(triggerPageModel.bodyTitle, false)
            detailView.setHtml(triggerPageModel.bodyText, false)
            footerTextView.text = triggerPageModel.continueTextButton
            actionButton.text = triggerPageModel.cancelTextButton
            imageView.setImageResource(getScreenIndex())
            triggerPageModel.disclaimerCheckboxText?.let { humanReadableText ->
                checkBox.text = humanReadableText
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This layout must hold CCHtmlTextView widgets at the description and detail ids, or the
        // typed lookups in HtmlTextTriggerViewStore throw ClassCastException.
        return inflater.inflate(R.layout.base_trigger_html_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setCancelable(false)
    }

    /**
     * Resolves all widgets once from the inflated root, with the footer, footer text and action
     * button searched inside contentView. Equality of this data class rests on view alone.
     */
    protected data class HtmlTextTriggerViewStore(val view: View) {
        val titleView: TextView = view.findViewById(R.id.J0)
        val iconView: ImageView = view.findViewById(R.id.d0)
        val descriptionView: CCHtmlTextView = view.findViewById(R.id.D0)
        val detailView: CCHtmlTextView = view.findViewById(R.id.A0)
        val imageView: ImageView = view.findViewById(R.id.C0)
        val contentView: View = view.findViewById(R.id.B0)
        val footerLayout: LinearLayout = contentView.findViewById(R.id.g)
        val footerTextView: CCTextView = contentView.findViewById(R.id.h)
        val actionButton: CBButton = contentView.findViewById(R.id.f)
        val checkBox: CheckBox = view.findViewById(R.id.C)
    }
}
