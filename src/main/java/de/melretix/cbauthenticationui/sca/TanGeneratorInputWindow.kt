/*
 * A modal dialog fragment that collects a TAN and hands the trimmed text to the parent fragment or
 * host activity, whichever implements OnTanGeneratorInputListener. newInstance packs the button
 * text, an optional title, the button background and a disclaimer into the arguments bundle.
 * onViewCreated reads them back, fills the views held by ViewStore and then wires the click
 * handlers. A submit is validated first; if it passes, the button's loading state starts, the TAN
 * is delivered and the dialog is dismissed. Taps on the root view or the background view only
 * dismiss, and on tablets the window gets DialogUtils sizing and a transparent background.
 */
package de.melretix.cbauthenticationui.sca

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import de.melretix.cbauthenticationui.R
import de.melretix.core.CCConfigBase
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.DialogUtils
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.getEditTextTrimmed
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CBEditText
import de.melretix.coreui.widgets.CCLoadingViewButton
import de.melretix.coreui.widgets.CCTextView

class TanGeneratorInputWindow : CCModalWindowFragment() {

	/**
	 * Assigned in onViewCreated before any click listener is attached, so the handlers that read
	 * it never see it uninitialized.
	 */
	private lateinit var viewStore: ViewStore

	companion object {

		private val TAG = TanGeneratorInputWindow::class.java.simpleName
		fun getTag() = TAG

		fun newInstance(
			buttonTextId: Int,
			titleTextId: Int? = null,
			buttonBackgroundId: Int? = null,
			disclaimer: String? = null
		): TanGeneratorInputWindow {
			return Bundle().apply {
				putInt(ARG_BUTTON_TEXT_ID, buttonTextId)
				// A null title falls back to the button text id, so this key is always present in
				// the bundle.
				putInt(ARG_TITLE_TEXT_ID, titleTextId ?: buttonTextId)
				if (buttonBackgroundId != null) {
					putInt(ARG_BUTTON_BACKGROUND_ID, buttonBackgroundId)
				} else {
					// Without an explicit background, R.drawable.a is stored, so this key is also
					// always present.
					putInt(ARG_BUTTON_BACKGROUND_ID, R.drawable.a)
				}
				// May store null; onViewCreated treats null and empty alike and leaves the
				// disclaimer view untouched.
				putString(ARG_DISCLAIMER, disclaimer)
			}.run {
				TanGeneratorInputWindow().apply {
					// this@run is the Bundle; a plain this inside apply would be the new fragment.
					arguments = this@run
				}
			}
		}

		private const val ARG_BUTTON_TEXT_ID = "argButtonTextId"
		private const val ARG_TITLE_TEXT_ID = "argTitleTextId"
		private const val ARG_BUTTON_BACKGROUND_ID = "argButtonBackgroundId"
		private const val ARG_DISCLAIMER = "argShowDisclaimer"
	}

	interface OnTanGeneratorInputListener {

		/**
		 * deliver the entered tan to the registered listener
		 */
		fun onTanEntered(tan: String)
	}

	/**
	 * The parent fragment wins over the activity. If neither implements the listener, including
	 * when either is null, the TAN is dropped without notice.
	 */
	private fun deliverTan(tan: String) {
		// first try to deliver the tan to the parent fragment
		parentFragment.let { parentFragment ->
			if (parentFragment is TanGeneratorInputWindow.OnTanGeneratorInputListener) {
				parentFragment.onTanEntered(tan)
				return
			}
		}
		// otherwise try to deliver the tan directly to the host activity
		activity.let { activity ->
			if (activity is TanGeneratorInputWindow.OnTanGeneratorInputListener) {
				activity.onTanEntered(tan)
				return
			}
		}
	}

	private fun dismissWindow() {
		dismiss()
	}

	/**
	 * An invalid entry only returns here and the window stays open. A valid one starts loading
	 * before delivery, and the window is dismissed whatever the listener does.
	 */
	private fun submitTan() {
		// validate input
		if (isValidInput(viewStore.tanEditText)) {
			// show loading
			viewStore.submitButton.startLoading()
			// deliver entered tan to listener
			deliverTan(viewStore.tanEditText.getEditTextTrimmed())
			// close the view
			dismissWindow()
		}
	}

	private fun showHelpAlert() {
		// Tablets show the help dialog with the negative button type; phones
		// use the positive one.
		val alertButtonType = if (CCConfigBase.isTablet) {
			AlertDialog.BUTTON_NEGATIVE
		} else {
			AlertDialog.BUTTON_POSITIVE
		}
		UiAlertUtility.showInfoDialog(
			resources.getString(R.string.Z),
			resources.getString(R.string.N0),
			fragmentManager,
			alertButtonType
		)
	}

	/**
	 * The minimum-length check against 6 is computed first and handed to requestFocusIfInvalid,
	 * whose Boolean result alone decides whether submitTan proceeds.
	 */
	private fun isValidInput(editText: EditText): Boolean {
		return CoreUiUtility.requestFocusIfInvalid(
			editText,
			CoreUiUtility.isMinLengthReached(editText, 6)
		)
	}

	// click handlers

	private fun onCloseClicked(view: View) {
		dismissWindow()
	}

	private fun onCancelClicked(view: View) {
		dismissWindow()
	}

	private fun onSubmitClicked(view: View) {
		submitTan()
	}

	private fun onHelpClicked(view: View) {
		showHelpAlert()
	}

	private fun applyDialogStyle(dialogWindow: Window?) {
		DialogUtils.applyWindowSize(dialogWindow)
		dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
	}

	/**
	 * @return if backstack should be blocked, "blocking" causes the window to close on back button
	 */
	override fun isBackBlocked(): Boolean {
		// Every call dismisses the window as a side effect, then reports true.
		dismissWindow()
		return true
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return super.onCreateDialog(savedInstanceState).also { dialog ->
			// the dialog style is only applied here on tablets
			if (CCConfigBase.isTablet) {
				// Phones keep the base dialog's window styling.
				applyDialogStyle(dialog.window)
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// With attachToRoot false, the inflated layout itself is returned and the container is
		// used only for layout params.
		return inflater.inflate(R.layout.cb_tan_generator_input_window, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Bundle.getInt returns 0 for a missing key, so these values are null only when arguments
		// itself is null.
		val buttonTextId = arguments?.getInt(ARG_BUTTON_TEXT_ID)
		val titleTextId = arguments?.getInt(ARG_TITLE_TEXT_ID)
		val buttonBackgroundId = arguments?.getInt(ARG_BUTTON_BACKGROUND_ID)
		val disclaimer = arguments?.getString(ARG_DISCLAIMER)

		viewStore = ViewStore(view).apply {
			// set default texts
			titleView.text = getString(R.string.b1)
			messageView.text = getString(R.string.Z0)
			cancelView.text = getString(R.string.Y0)
			helpView.text = getString(R.string.a1)
			helpView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.d, 0)
			// set texts and button background from arguments
			buttonTextId?.let {
				submitButton.setText(buttonTextId)
				// Immediately superseded by the title id whenever arguments exist, because
				// newInstance always writes ARG_TITLE_TEXT_ID.
				titleView.setText(buttonTextId)
			}
			titleTextId?.let { titleView.setText(titleTextId) }
			buttonBackgroundId?.let { submitButton.setBackgroundResource(buttonBackgroundId) }

			// A null or empty disclaimer keeps the view at its layout visibility.
			if (disclaimer?.isNotEmpty() == true) {
				disclaimerView.text = disclaimer
				disclaimerView.show()
			}
		}

		// click handlers
		viewStore.rootView.setOnClickListener(this::onCloseClicked)
		viewStore.backgroundView.setOnClickListener(this::onCancelClicked)
		viewStore.submitButton.setOnClickListener(this::onSubmitClicked)
		viewStore.helpView.setOnClickListener(this::onHelpClicked)
	}

	/**
	 * Looks up every view once. A missing id makes the non-null property assignment throw at
	 * construction rather than later on click.
	 */
	private class ViewStore(view: View) {
		val rootView: View = view.findViewById(R.id.P)
		val backgroundView: View = view.findViewById(R.id.I)
		val titleView: CCTextView = view.findViewById(R.id.Z0)
		val messageView: CCTextView = view.findViewById(R.id.d1)
		val cancelView: CCTextView = view.findViewById(R.id.c1)
		val helpView: CCTextView = view.findViewById(R.id.f1)
		val tanEditText: CBEditText = view.findViewById(R.id.y)
		val submitButton: CCLoadingViewButton = view.findViewById(R.id.l)
		val disclaimerView: CCTextView = view.findViewById(R.id.R0)
	}

}
