/*
 * Builds a modal trigger page from base_trigger_fragment. In onViewCreated, the widgets are looked
 * up once into a ViewStore, given placeholder texts from string resources, and given their
 * listeners. bindPageModel then replaces the placeholders with a TriggerPageModel's texts and the
 * graphic chosen by getScreenIndex. Every tap or checkbox change goes to the listener passed to
 * setTriggerActionsListener. That setter must therefore run before the user can interact, and
 * bindPageModel only after onViewCreated.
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
import de.melretix.coreui.widgets.CBButton
import de.melretix.coreui.widgets.CCTextView

/**
 *
 * Base fragment for trigger pages.<br>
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
abstract class BaseTriggerFragment : CCModalWindowFragment(), TriggerActionsListener {
    /**
     * Assigned in initViews, so reading it earlier (for example by calling bindPageModel before
     * onViewCreated) throws UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    /**
     * Separate from this fragment's own TriggerActionsListener role; any forwarded event before
     * setTriggerActionsListener has run throws.
     */
    private lateinit var triggerActionsListener: TriggerActionsListener

    private fun initViews(view: View) {
        viewStore = ViewStore(view).apply {
            // Placeholders shown until bindPageModel overwrites the title, footer text and button
            // text.
            titleView.text = getString(R.string.n)
            footerTextView.text = getString(R.string.a)
            actionButton.text = getString(R.string.e)
            CoreUiUtility.applyAppTypeface(checkBox)
        }
        // A checkbox change passes only isChecked on. A footer tap reports onCancelClicked, while
        // both the action button and the icon report onContinueClicked.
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
     * Open for subclasses that bind more content. When disclaimerCheckboxText is null, the
     * checkbox keeps whatever label it already had, from the layout or an earlier bind.
     */
    open fun bindPageModel(triggerPageModel: TriggerPageModel) {
        viewStore.apply {
            titleView.text = triggerPageModel.screenTitle
            descriptionView.text = triggerPageModel.bodyTitle
            detailView.text = triggerPageModel.bodyText
            footerTextView.text = triggerPageModel.continueTextButton
            actionButton.text = triggerPageModel.cancelTextButton
            // The result of getScreenIndex is used as a drawable resource id for the information
            // graphic.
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
        return inflater.inflate(R.layout.base_trigger_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews needs the inflated view, so it runs here and not in onCreateView.
        initViews(view)
        setCancelable(false)
    }

    /**
     * Looks every widget up once. The footer, footer text and action button are searched only
     * inside contentView, and the rest in the whole layout. As a data class, its equality depends
     * on view alone.
     */
    private data class ViewStore(val view: View) {
        val titleView: TextView = view.findViewById(R.id.J0)
        val iconView: ImageView = view.findViewById(R.id.d0)
        val descriptionView: TextView = view.findViewById(R.id.D0)
        val detailView: TextView = view.findViewById(R.id.A0)
        val imageView: ImageView = view.findViewById(R.id.C0)
        val contentView: View = view.findViewById(R.id.B0)
        val footerLayout: LinearLayout = contentView.findViewById(R.id.g)
        val footerTextView: CCTextView = contentView.findViewById(R.id.h)
        val actionButton: CBButton = contentView.findViewById(R.id.f)
        val checkBox: CheckBox = view.findViewById(R.id.C)
    }
}
