/*
 * Shows a modal confirmation for device binding, with texts that depend on the
 * DeviceRegistry.Action passed in its arguments. newInstance stores the action in the arguments,
 * onCreateView reads it back after inflating, and onViewCreated fills the views through ViewStore.
 * The texts come from the host activity's LoginEventHandler, so the activity must implement
 * LoginEventHandlerFactory for them to appear. This dialog runs inside a parent
 * CCModalWindowFragment, and both closing paths also close that parent.
 */
package de.melretix.cbauthenticationui.devicebinding.confirmation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.login.LoginEventHandler
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.widgets.CCTextView

class DeviceBindingConfirmationFragment : CCModalWindowFragment() {

    /**
     * Null until onCreateView reads the arguments; setupViews runs later, in onViewCreated, so its
     * check sees the value already set.
     */
    private var action: DeviceRegistry.Action? = null

    /**
     * Touching this before setupViews runs throws, because it is lateinit.
     */
    private lateinit var viewStore: ViewStore

    private fun resolveLoginEventHandler(): LoginEventHandler? {
        // Looked up again on each call and null when the activity does not implement the factory,
        // so each text set from it is then null.
        return (activity as? LoginEventHandlerFactory)?.getLoginEventHandler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.device_binding_confirmation_fragment, container, false)
        // Needs arguments that hold the action, as newInstance sets them; otherwise the cast to a
        // non-null type throws.
        action = arguments?.getSerializable(ARG_ACTION) as DeviceRegistry.Action
        return layout
    }

    override fun onDismiss(dialog: DialogInterface) {
        (parentFragment as? CCModalWindowFragment)?.dismissAllowingStateLoss()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun setupViews(view: View) {
        viewStore = ViewStore(view)
        viewStore.titleText.text = getString(R.string.w)
        viewStore.closeIcon.setOnClickListener {
            (parentFragment as? CCModalWindowFragment)?.dismiss()
        }

        // UNREGISTER shows the security message and button label and hides the status icon; every
        // other action uses the dialog title and message as the two texts.
        if (action == DeviceRegistry.Action.UNREGISTER) {
            viewStore.messageText.text = resolveLoginEventHandler()?.getSecurityMessage(context)
            viewStore.actionText.text = resolveLoginEventHandler()?.getButtonLabel(context)
            viewStore.statusIcon.hide()
        } else {
            viewStore.messageText.text = resolveLoginEventHandler()?.getDialogTitle(context)
            viewStore.actionText.text = resolveLoginEventHandler()?.getDialogMessage(context)
        }
    }

    // Only the root view takes part in equals, hashCode and toString.
    private data class ViewStore(private val view: View) {
        /**
         * Each lookup runs once, when ViewStore is built, so it must be created on the inflated
         * layout.
         */
        val titleText: TextView = view.findViewById(R.id.Z0)
        val closeIcon: ImageView = view.findViewById(R.id.P)
        val statusIcon: ImageView = view.findViewById(R.id.Q)
        val messageText: CCTextView = view.findViewById(R.id.E)
        val actionText: CCTextView = view.findViewById(R.id.i)
    }

    companion object {
        /**
         * Same key for writing in newInstance and reading in onCreateView.
         */
        private const val ARG_ACTION = "ACTION"

        fun newInstance(action: DeviceRegistry.Action) = DeviceBindingConfirmationFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_ACTION, action) }
        }

    }
}
