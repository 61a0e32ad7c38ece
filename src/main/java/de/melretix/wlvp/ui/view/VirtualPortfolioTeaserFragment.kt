/*
 * Shows a modal teaser whose action button opens the virtual portfolio create screen and closes
 * the teaser. Tapping the header icon or pressing back only dismisses it. The binding exists from
 * onCreateView until onDestroyView.
 */
package de.melretix.wlvp.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.wlvp.ui.contract.Action
import de.melretix.wlvp.ui.databinding.VirtualPortfolioTeaserViewBinding

class VirtualPortfolioTeaserFragment : CCModalWindowFragment() {

    private var binding: VirtualPortfolioTeaserViewBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    private val getBinding get() = binding!!

    private fun setupViews() {
        getBinding.actionButton.setOnClickListener {
            openCreateUpdate()
        }
        getBinding.header.icon.setOnClickListener {
            dismiss()
        }
        getBinding.header.titleText.text = " Virtual Portfolio Teaser"
    }

    private fun openCreateUpdate() {
        // The create screen is shown on the parent fragment manager before dismiss, so it does not
        // depend on this teaser staying alive.
        VirtualPortfolioCreateUpdateFragment.newInstance(Action.Create)
            .show(parentFragmentManager, "VirtualPortfolioCreateUpdateFragment")
        dismiss()
    }

    override fun isBackBlocked(): Boolean {
        // Back dismisses the teaser and returns true instead of running the default back handling.
        dismiss()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VirtualPortfolioTeaserViewBinding.inflate(inflater, container, false)
        setupViews()
        return getBinding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the inflated views are not retained after the view is destroyed.
        binding = null
        super.onDestroyView()
    }
}
