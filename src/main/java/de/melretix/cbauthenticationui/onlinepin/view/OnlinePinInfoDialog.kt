/*
 * Shows the opening step of the online PIN flow. The info section opens a document URL from the
 * configuration in the browser and shows HTML-formatted text. The confirm button hands control
 * back to the parent through OpinNavigationContract.
 */
package de.melretix.cbauthenticationui.onlinepin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.databinding.OnlinePinInfoFragmentBinding
import de.melretix.cbauthenticationui.onlinepin.contract.OpinNavigationContract
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener

/**
 * Start screen of the OPIN process.
 */
class OnlinePinInfoDialog : CCBaseFragment(){

	/**
	 * Set in createContentView and cleared in onDestroyView, so getBinding throws outside that
	 * window.
	 */
	private var binding: OnlinePinInfoFragmentBinding? = null

	private fun getBinding() = binding!!

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = OnlinePinInfoFragmentBinding.inflate(inflater, container, false)
		setupListeners()
		return getBinding().root
	}

	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	private fun setupListeners() {
		configureTitleBar()

		getBinding().confirmButton.setOnClickListener { onOkClick(it) }
	}

	/**
	 * The safe cast makes the click do nothing unless the parent fragment implements the
	 * navigation contract.
	 */
	private fun onOkClick(it: View?) {
		(this@OnlinePinInfoDialog.parentFragment as? OpinNavigationContract)?.showTanScreen()
	}

	private fun configureTitleBar() {
		val pinLetterLink = getBinding().infoSection
		pinLetterLink.root.isClickable = true
		pinLetterLink.root.setOnSafeClickListener {
			// The handshake value is read on each click rather than when the view is built.
			val pinLetterLink = CBConfigHelper.getInstance().getHandshakeValue(
				"BESTELLUNG_VON_ZUGANGSDATEN_PDF_URL")
			CoreUiUtility.openUrlInBrowser(activity = activity, url = pinLetterLink)
		}
		pinLetterLink.textView.text = getString(R.string.u0).parseHtml()
	}

	companion object {
		fun newInstance(): OnlinePinInfoDialog {
			return OnlinePinInfoDialog()
		}
	}
}
