package de.melretix.depot.ui.cbam.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.cbauthenticationui.databinding.ModalContainerFragmentBinding
import de.melretix.core.CCConfigBase
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.webview.model.JsBridgeExpandedNavigationData

/**
 * Modal fragment that shows a header with a close icon and hosts an [ExpandedModalContentFragment]
 * for the expanded navigation data passed in its arguments
 */
internal class WebViewModalContainerFragment : CCModalWindowFragment() {

    private var binding: ModalContainerFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because the binding only exists
     * between those two calls.
     */
    private val bindings get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ModalContainerFragmentBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupContent()
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no views once its view is destroyed.
        binding = null
        super.onDestroyView()
    }

    /**
     * Performs a modal dismissal as a consequence of the back key being pressed
     */
    override fun isBackBlocked(): Boolean {
        // Back always dismisses the modal first. Whether back is then blocked is left to the
        // superclass.
        dismiss()

        return super.isBackBlocked()
    }

    private fun setupContent() {
        arguments?.getParcelable<JsBridgeExpandedNavigationData>("expandData")
            .let { data ->
                // The close icon sits in a different view depending on the configuration
                val closeIcon = if (CCConfigBase.isTablet)
                    bindings.iconImage
                else
                    bindings.headerBinding?.icon

                // No click listener is set if the chosen view is absent, so the modal can then
                // only be closed with back.
                closeIcon?.setOnClickListener { dismiss() }

                // Without data the subtitle is set to an empty string rather than left unchanged.
                bindings.headerBinding?.subtitleText.let { title ->
                    title?.text = data?.title.orEmpty()
                }

            }

        // Runs even when arguments are null. The whole arguments bundle is forwarded, so the
        // content fragment reads the same "expandData" entry.
        childFragmentManager.beginTransaction()
            .replace(
                bindings.contentContainer.id,
                ExpandedModalContentFragment.newInstance(arguments),
            ).commit()
    }

    companion object {

        /**
         * Creates a new instance of the fragment
         *
         * @param expandData the data used for determining what to show
         *
         * @return the new instance of the fragment ready to be used
         */
        @JvmStatic
        fun newInstance(expandData: JsBridgeExpandedNavigationData) =
            WebViewModalContainerFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in setupContent.
                    putParcelable("expandData", expandData)
                }
            }
    }
}
