/*
 * Shows a modal window with a QR code image and a TAN input field, and passes a confirmed TAN to
 * the fragment or activity that hosts it. newInstance puts the Base64 image, the transaction id
 * and the title into the fragment arguments. onCreateView inflates the layout and wires the close,
 * cancel and confirm buttons, then onViewCreated checks the arguments and hands them to
 * showQrCode, which decodes the text into a bitmap. A missing argument or an image that cannot be
 * decoded always ends in the same toast and a dismissal. While the window is resumed it raises a
 * dim screen's brightness, and onPause writes the saved value back.
 */
package de.melretix.cbauthenticationui

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.app.Dialog
import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.DialogUtils
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.getEditTextTrimmed
import de.melretix.coreui.widgets.CBEditText
import de.melretix.coreui.widgets.CCLoadingViewButton
import de.melretix.coreui.widgets.CCRelativeLayout

class QRCodeWindow : CCModalWindowFragment() {
    private lateinit var mainView: CCRelativeLayout
    private lateinit var imageView: ImageView
    private lateinit var tanFieldEditText: CBEditText
    /**
     * Set by showQrCode from the TX_ID argument and sent with every confirmed TAN. It stays null
     * when no id was passed.
     */
    private var txId: String? = null

    private val logTag = "QRCodeWindow"

    /**
     * Starts as the override-none value, which makes the window follow the system setting.
     * increaseBrightness replaces it only when the screen was dimmer than the target.
     */
    private var savedBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE

    companion object {

        /**
         * These keys are the ones that onViewCreated and onCreateView read back. qrCode cannot be
         * null here, so a window built this way always has QR_CODE_IN_BASE64, while txId and
         * windowTitle may be stored as null.
         */
        fun newInstance(qrCode: String, txId: String?, windowTitle: String?): QRCodeWindow {
            val bundle = Bundle()
            bundle.putString("QR_CODE_IN_BASE64", qrCode)
            bundle.putString("TX_ID", txId)
            bundle.putString("ARG_WINDOW_TITLE", windowTitle)
            val fragment = QRCodeWindow()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Interface to notify the authentication flow about the TAN confirmation from
     * the QR code window.
     *
     */
    internal interface OnTanConfirmedListener {
        /**
         * Triggered when the user confirms the entered TAN
         */
        fun onTanConfirmed(qrCodeWindow: CCModalWindowFragment, tan: String, txId: String?)
    }

    /**
     * Functions
     */
    private fun restoreBrightness() {
        val layoutParams = dialog?.window?.attributes
        // If increaseBrightness changed nothing, this is still the override-none value, so writing
        // it back asks for no fixed brightness.
        layoutParams?.screenBrightness = savedBrightness
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
    }

    private fun increaseBrightness() {
        val layoutParams = dialog?.window?.attributes
        // The system setting is divided by 255 to map it onto the window's 0 to 1 scale. For
        // example, 102 gives 0.4, which is below the target, so 0.4 is saved and the window asks
        // for about 0.8; 230 gives about 0.9, so nothing changes.
        val brightness =
            Settings.System.getInt(
                activity?.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            ) / 255f
        // Only dims-to-bright changes happen: a screen already at or above the target is left
        // alone and savedBrightness keeps BRIGHTNESS_OVERRIDE_NONE.
        if (brightness < 0.79999995f) {
            savedBrightness = brightness
            layoutParams?.screenBrightness = 0.79999995f
            // The attributes object is assigned back to the window so that the new brightness is
            // applied.
            dialog?.window?.attributes = layoutParams
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        }
    }

    private fun showQrCode(qrCode: String?, txId: String?) {
        // The id is stored before any check, so it is kept even if the image then fails to decode.
        this.txId = txId

        if (qrCode == null) {
            showDecodeError()
            return
        }

        // Decode string to byte array
        val decodedString: ByteArray = try {
            // Malformed Base64 throws IllegalArgumentException; it is logged and then handled like
            // a null code.
            Base64.decode(qrCode, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            CCLogger.errorWithClass(QRCodeWindow::class.java, logTag, "Cannot decode the QR code", e)
            showDecodeError()
            return
        }

        // Decode byte array to bitmap
        val decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        if (decodedBitmap == null) {
            CCLogger.errorWithClass(
                QRCodeWindow::class.java,
                logTag,
                "Cannot decode image from given encoded string"
            )
            showDecodeError()
            return
        }

        // Posting to the main looper sets the bitmap on the UI thread whatever thread this runs
        // on; imageView was already assigned in onCreateView.
        Handler(Looper.getMainLooper()).post {
            imageView.setImageBitmap(decodedBitmap)
        }
    }

    /**
     * Notifies the parent fragment (or activity) that the user
     * confirmed the TAN. Does nothing if neither of them implements
     * [OnTanConfirmedListener].
     */
    private fun notifyTanConfirmed(tan: String, txId: String?) {
        // The parent fragment is checked first, so when both it and the activity implement the
        // listener, only the parent is told.
        if (parentFragment is OnTanConfirmedListener) {
            (parentFragment as OnTanConfirmedListener).onTanConfirmed(this, tan, txId)
        } else if (activity is OnTanConfirmedListener) {
            (activity as OnTanConfirmedListener).onTanConfirmed(this, tan, txId)
        }
    }

    /**
     * A null TAN gives a null length, and null is not in the range, so the result is false. For
     * example, "12345" fails and "1234567" passes.
     */
    private fun isValidTan(tan: String?): Boolean {
        // A valid TAN has 6 to 8 characters
        return tan?.length in 6..8
    }

    private fun confirmTan() {
        val tan = tanFieldEditText.getEditTextTrimmed()
        if (isValidTan(tan)) {
            // Turning the error off here clears an earlier error once a TAN of valid length is
            // entered; an invalid TAN notifies no one.
            tanFieldEditText.setErrorEnabled(false)
            notifyTanConfirmed(tan, txId)
        } else {
            tanFieldEditText.setErrorEnabled(true)
        }
    }

    private fun showCancelDialog() {
        val title = resources.getString(R.string.Z)
        val message = resources.getString(R.string.M0)
        // Despite its name, this value is a dialog button constant: BUTTON_NEGATIVE on tablets and
        // BUTTON_POSITIVE otherwise. The dialog is shown through childFragmentManager, so it
        // belongs to this fragment.
        val positiveButtonTitle = when (CCConfigBase.isTablet) {
            true -> DialogInterface.BUTTON_NEGATIVE
            else -> DialogInterface.BUTTON_POSITIVE
        }
        UiAlertUtility.showInfoDialog(title, message, childFragmentManager, positiveButtonTitle)
    }

    /**
     * Used when the arguments are missing; it shows the same message as showDecodeError and closes
     * the window.
     */
    private fun showArgumentError() {
        val message = getString(R.string.c)
        UiAlertUtility.showToastMessage(message, false)
        dismiss()
    }

    private fun showDecodeError() {
        val message = getString(R.string.c)
        UiAlertUtility.showToastMessage(message, false)
        dismiss()
    }

    /**
     * Runs only on tablets: it sets the window width from a dimension resource and replaces the
     * window background with a transparent one.
     */
    private fun applyDialogStyle(window: Window?) {
        val dialogScreenWidth =
            resources.getDimensionPixelSize(R.dimen.d)

        DialogUtils.applyWindowSize(
            window = window,
            customWidth = dialogScreenWidth
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Overrides
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (CCConfigBase.isTablet) {
            applyDialogStyle(dialog.window)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast requires the layout's root to be a CCRelativeLayout; any other root throws
        // ClassCastException.
        mainView = inflater.inflate(R.layout.cb_cbqrcode_window, container, false) as CCRelativeLayout

        imageView = mainView.findViewById(R.id.G)

        // Resize mode lets the window shrink when the keyboard opens for the TAN field.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Phone and tablet layouts put the close button under different ids; the !! throws if the
        // chosen view is missing.
        val closeButton: View = if (!CCConfigBase.isTablet) {
            mainView.findViewById<View>(R.id.P)!!
        } else {
            mainView.findViewById<View>(R.id.o)!!
        }

        val cancelButton = mainView.findViewById<ImageView>(R.id.H)
        val confirmButton = mainView.findViewById<CCLoadingViewButton>(R.id.j)
        tanFieldEditText = mainView.findViewById(R.id.x)

        // Close dismisses at once, while cancel only opens an info dialog and leaves this window
        // open.
        closeButton.setOnClickListener {
            dismiss()
        }

        cancelButton.setOnClickListener {
            showCancelDialog()
        }

        confirmButton.setOnClickListener {
            confirmTan()
        }

        val windowTitle: TextView =
            mainView.findViewById(R.id.Z0)
        // Bundle.getString with a default also returns the default when the stored value is null,
        // so a null title from newInstance shows R.string.v.
        val windowTitleValue =
            arguments?.getString("ARG_WINDOW_TITLE", getString(R.string.v))
        windowTitle.text = windowTitleValue
        confirmButton.text = getString(R.string.popup_authorize)
        return mainView
    }

    /**
     * Paired with onResume, so the brightness boost lasts only while the window is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        restoreBrightness()
    }

    override fun onResume() {
        super.onResume()
        increaseBrightness()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the bundle or the key is missing, a warning is logged, a toast shown and the window
        // dismissed. A key that is present but holds null passes this check and reaches the null
        // branch in showQrCode.
        val arguments = this.arguments
        if (arguments == null) {
            CCLogger.warnWithClass(
                QRCodeWindow::class.java,
                logTag,
                "No arguments are passed to the Fragment. Cannot extract the input values"
            )
            showArgumentError()
            return
        } else if (!arguments.containsKey("QR_CODE_IN_BASE64")) {
            CCLogger.warnWithClass(
                QRCodeWindow::class.java,
                logTag,
                "Argument QR_CODE_IN_BASE64 was not passed. Cannot continue"
            )
            showArgumentError()
            return
        }

        showQrCode(
            qrCode = arguments.getString("QR_CODE_IN_BASE64"),
            txId = arguments.getString("TX_ID")
        )
    }
}
