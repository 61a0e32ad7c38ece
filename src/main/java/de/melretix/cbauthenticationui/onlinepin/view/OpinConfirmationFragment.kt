/*
 * Inflates the confirmation step of the online PIN flow. When its confirm button is pressed, it
 * asks the parent fragment through OpinNavigationContract to show the TAN screen, passing no
 * arguments.
 */
package de.melretix.cbauthenticationui.onlinepin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.cbauthenticationui.databinding.OpinConfirmationFragmentBinding
import de.melretix.cbauthenticationui.onlinepin.contract.OpinNavigationContract
import de.melretix.coreui.CCBaseFragment

internal class OpinConfirmationFragment : CCBaseFragment() {

	private var binding: OpinConfirmationFragmentBinding? = null

	/**
	 * Throws if called before createContentView has set the binding.
	 */
	private fun getBinding() = binding!!

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = OpinConfirmationFragmentBinding.inflate(inflater, container, false)
		setupListeners()
		return getBinding().root
	}


	private fun setupListeners() {
		getBinding().confirmButton.setOnClickListener { onOkClick(it) }
	}

	/**
	 * Does nothing when the parent does not implement the navigation contract.
	 */
	private fun onOkClick(v: View?) {
		(this@OpinConfirmationFragment.parentFragment as? OpinNavigationContract)?.showTanScreen()
	}

	companion object {
		fun newInstance(): OpinConfirmationFragment {
			return OpinConfirmationFragment()
		}
	}
}
