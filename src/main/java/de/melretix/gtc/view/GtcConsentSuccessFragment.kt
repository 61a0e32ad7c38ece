/*
 * Shows the final confirmation screen of the consent flow without a presenter. Its only action is
 * the confirm button, which reports the next step to the parent fragment.
 */
package de.melretix.gtc.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.CCBaseFragment
import de.melretix.databinding.GtcConsentSuccessFragmentBinding

class GtcConsentSuccessFragment : CCBaseFragment() {

    private var binding: GtcConsentSuccessFragmentBinding? = null

    /**
     * Throws if used before createContentView assigns the binding; setupViews runs only after that
     * assignment.
     */
    private fun getBinding(): GtcConsentSuccessFragmentBinding = binding!!

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GtcConsentSuccessFragmentBinding.inflate(inflater, container, false)
        setupViews()
        return getBinding().root
    }

    private fun setupViews() {
        getBinding().confirmButton.setOnClickListener(::onDoneClicked)
    }

    /**
     * Finishes through the parent's next step. Nothing happens if the parent does not
     * implement GtcConsentsNavigationContract.
     */
    private fun onDoneClicked(view: View) {
        (parentFragment as? GtcConsentsNavigationContract)?.onNextStep()
    }

    companion object {
        fun newInstance(): GtcConsentSuccessFragment {
            return GtcConsentSuccessFragment()
        }
    }
}
