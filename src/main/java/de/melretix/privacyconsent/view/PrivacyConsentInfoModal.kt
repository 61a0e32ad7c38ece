/*
 * Shows a consent category's info in a modal window: a header title with a close icon, and a
 * content frame that holds a PrivacyConsentInfoFragment. newInstance packs three string resource
 * ids into the arguments. onViewCreated reads them back, and setupContent fills the header and
 * adds the inner fragment through the child fragment manager, passing the title and content ids
 * on. The binding exists only between onCreateView and onDestroyView, so setupContent must run
 * inside that window.
 */
package de.melretix.privacyconsent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.databinding.ConsentInfoModalFragmentBinding

/**
 * Modal window showing the info text of a consent category.
 */
internal class PrivacyConsentInfoModal : CCModalWindowFragment() {

    companion object {
        private const val headerKey = "headerKey"
        private const val titleKey = "titleKey"
        private const val contentResKey = "contentResKey"
        fun newInstance(
            @StringRes header: Int,
            @StringRes title: Int,
            @StringRes msgRes: Int
        ) = PrivacyConsentInfoModal().apply {
            arguments = bundleOf(
                headerKey to header,
                titleKey to title,
                contentResKey to msgRes,
                "USE_CHILD_MGR" to true
            )
        }
    }

    private var mBinding: ConsentInfoModalFragmentBinding? = null

    private val binding: ConsentInfoModalFragmentBinding
        get() = mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = ConsentInfoModalFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        mBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the header and the content frame stay empty, and a missing key reads
        // as 0.
        arguments?.apply {
            setupContent(
                getInt(headerKey),
                getInt(titleKey),
                getInt(contentResKey)
            )
        }
    }

    private fun setupContent(
        @StringRes headerRes: Int,
        @StringRes titleRes: Int,
        @StringRes contentRes: Int
    ) {
        binding.header.icon.setOnClickListener { onCloseClicked(it) }
        binding.header.titleText.setText(headerRes)
        // After recreation the child fragment manager restores the inner fragment on its own.
        // Adding only when the frame is empty avoids stacking a second copy on top of the restored
        // one.
        if (childFragmentManager.findFragmentById(binding.contentFrame.id) == null) {
            childFragmentManager.beginTransaction()
                .add(
                    binding.contentFrame.id,
                    PrivacyConsentInfoFragment.newInstance(titleRes, contentRes)
                ).commit()
        }
    }

    /**
     * The clicked view is ignored; any click on the header icon dismisses the modal.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
