/*
 * Shows one consent info page: a footer title and an HTML info text, both taken from string
 * resource ids. newInstance stores the ids in the arguments bundle, onCreateView inflates the
 * binding, onViewCreated reads the ids back and bindArguments fills the two views. Because the ids
 * live in the arguments, they are available again when the fragment is recreated.
 */
package de.melretix.privacyconsent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.databinding.ConsentInfoFragmentBinding

internal class PrivacyConsentInfoFragment : Fragment() {

    companion object {

        private const val titleKey = "titleKey"

        private const val contentResKey = "contentResKey"

        fun newInstance(
            @StringRes title: Int,
            @StringRes msgRes: Int
        ) =
            PrivacyConsentInfoFragment().apply {
                arguments = bundleOf(titleKey to title, contentResKey to msgRes)
            }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window
     * throws.
     */
    private var mBinding: ConsentInfoFragmentBinding? = null

    private val binding: ConsentInfoFragmentBinding
        get() = mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = ConsentInfoFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        mBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is bound, and a missing key reads as 0.
        arguments?.apply {
            bindArguments(
                getInt(titleKey),
                getInt(contentResKey)
            )
        }
    }

    private fun bindArguments(@StringRes title: Int, @StringRes text: Int) {
        binding.apply {
            footerText.setText(title)
            infoText.movementMethod =
                CCCustomLinkMovementMethod.getInstanceForActivity(activity)
            infoText.setHtml(getString(text), false)
        }
    }
}
