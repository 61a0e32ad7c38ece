/*
 * Confirms and places a phone call, asking for CALL_PHONE first when the app lacks it.
 * callPhoneNumber checks the number, stores it and shows a dialog titled with the number. That
 * dialog's first-type button dials at once if CALL_PHONE is held; otherwise it requests the
 * permission through a PermissionsHelper that has this object as its callback. The fragment must
 * forward onRequestPermissionsResult here. A grant then dials the stored number, and a denial
 * shows one dialog per permission. That dialog's first-type button requests the permission again
 * if a rationale may still be shown, or opens the app settings page otherwise.
 */
package de.melretix.coreui.permissions

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.core.model.displaymessage.CBDisplayButton
import de.melretix.core.model.displaymessage.CBDisplayButtonAction
import de.melretix.core.model.displaymessage.CBDisplayMessage
import de.melretix.coreui.R
import de.melretix.coreui.generic.ui.CCCommonMessageDialog
import de.melretix.coreui.utils.CoreUiUtility
import java.util.ArrayList

/**
 * Helper class which can be used to check and request telephone calling permission (CALL_PHONE) and then make a call.
 */
class TelephonePermissionHelper(private val fragment: Fragment) : PermissionsHelper.PermissionsCallback {
    private val permissionsHelper: PermissionsHelper
    /**
     * Set by callPhoneNumber and read later by onPermissionsGranted; reading it before any
     * callPhoneNumber throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String

    private fun getStringOrEmpty(resId: Int): String{
        val str = fragment.context?.getString(resId)
        return str?: ""
    }

    private fun showPermissionRationaleDialogs(permissions: Array<out String>) {
        for (permission in permissions) {
            // False after a denial means the system will no longer ask, so the first-type button
            // then leads to the settings page instead of a new request.
            val shouldShowRequestRationale = fragment.shouldShowRequestPermissionRationale(permission)
            // The second-type button comes first in the list and only dismisses the dialog.
            val btnList = ArrayList<CBDisplayButton>()
            btnList.add(CBDisplayButton(getStringOrEmpty(R.string.e), CBDisplayButtonAction.IGNORE, CBDisplayButton.
            typeSecond))
            if (shouldShowRequestRationale) {
                btnList.add(CBDisplayButton(getStringOrEmpty(R.string.w),
                    CBDisplayButtonAction.IGNORE,
                    CBDisplayButton.typeFirst))
            } else {
                btnList.add(CBDisplayButton(getStringOrEmpty(R.string.B),
                    CBDisplayButtonAction.IGNORE,
                    CBDisplayButton.typeFirst))
            }
            // The title and message resources differ between the rationale case and the settings
            // case; the same flag is passed on, so the button handler takes the matching path.
            val displayMessage = if (shouldShowRequestRationale) {
                CBDisplayMessage(getStringOrEmpty(R.string.d), getStringOrEmpty(R.string.c),
                    false, btnList)
            } else {
                CBDisplayMessage(getStringOrEmpty(R.string.p),
                    getStringOrEmpty(R.string.q),
                    false, btnList)
            }

            // Each permission gets its own dialog, shown one after another without waiting.
            showMessageDialog(permission, displayMessage, shouldShowRequestRationale)
        }
    }

    /**
     * A number counts as valid when building a tel: URI from it throws no exception; on any
     * exception the code logs it and callPhoneNumber returns without showing anything.
     */
    private fun isValidPhoneNumber(number: String): Boolean {
        return try {
            Uri.parse("tel:$number")
            true
        } catch (e: Exception) {
            CCLogger.debug(TelephonePermissionHelper::class.java, "Invalid telephone number")
            false
        }
    }

    /**
     * ACTION_CALL starts the call without the dialer's confirmation and needs CALL_PHONE, which is
     * why each path here first checks or requests it.
     */
    private fun dialPhoneNumber(number: String) {
        val intentTel = Intent(
            Intent.ACTION_CALL,
            Uri.parse("tel:$number")
        )
        fragment.startActivity(intentTel)
    }

    /**
     * Tablets get two fifths of the screen width with integer division, e.g. 1001 px gives 2002 /
     * 5 = 400 px; other devices get the full width.
     */
    private fun setDialogWidth(messageDialog: CCCommonMessageDialog) {
        if (CCConfigBase.isTablet) {
            messageDialog.setDialogSize(2 * CoreUiUtility.getScreenWidth() / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            messageDialog.setDialogSize(CoreUiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private fun showMessageDialog(permission: String, cbDisplayMessage: CBDisplayMessage, shouldShowRequestRationale: Boolean) {
        val messageDialog = CCCommonMessageDialog.newInstance()
        messageDialog.isCancelable = false
        messageDialog.setupWithOrientation(cbDisplayMessage, Configuration.ORIENTATION_UNDEFINED, false)

        setDialogWidth(messageDialog)

        messageDialog.setOnBackPressedListener { dismissDialog(messageDialog) }
        // Button handling needs the permission and the rationale flag captured when the dialog was
        // built.
        messageDialog.setDismissListener { button ->  handleRationaleButton(messageDialog, shouldShowRequestRationale,
            this, permission, button)}
        messageDialog.show(dialogFragmentManager, CCCommonMessageDialog::class.java.name)
    }

    private fun dismissDialog(messageDialog: CCCommonMessageDialog) {
        messageDialog.dismiss()
    }

    private fun handleRationaleButton(messageDialog: CCCommonMessageDialog, shouldShowRequestRationale: Boolean,
                                      telephonePermissionHelper: TelephonePermissionHelper,
                                      permission: String, button: Int) {
        // Values other than the two button types leave the dialog open.
        when (button) {
            CBDisplayButton.typeSecond -> {
                messageDialog.dismiss()
            }
            CBDisplayButton.typeFirst -> {
                messageDialog.dismiss()
                if (shouldShowRequestRationale) {
                    // Asks again with the same request code, so the result comes back through
                    // onRequestPermissionsResult and the callbacks below.
                    telephonePermissionHelper.permissionsHelper.requestPermissions(permission)
                } else {
                    val intent = Intent()
                    // This string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
                    // the package: URI targets this app's own settings page.
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", telephonePermissionHelper.fragment.activity?.
                    packageName, null)
                    telephonePermissionHelper.fragment.startActivity(intent)
                }
            }
        }
    }

    private fun handleCallButton(messageDialog: CCCommonMessageDialog,
                                 telephonePermissionHelper: TelephonePermissionHelper,
                                 phoneNumber: String, button: Int) {
        when (button) {
            CBDisplayButton.typeSecond -> {
                messageDialog.dismiss()
            }
            CBDisplayButton.typeFirst -> {
                messageDialog.dismiss()
                // hasPermissions uses the activity that PermissionsHelper captured at
                // construction, so a helper built before the fragment was attached throws here.
                if (telephonePermissionHelper.permissionsHelper.hasPermissions(Manifest.permission.CALL_PHONE)) {
                    // With CALL_PHONE already held, the call is placed directly and skips the
                    // request and callback path.
                    telephonePermissionHelper.dialPhoneNumber(phoneNumber)
                } else {
                    telephonePermissionHelper.permissionsHelper.requestPermissions(Manifest.permission.CALL_PHONE)
                }
            }
        }
    }

    /**
     * Read on each use, so dialogs go to the fragment's current child fragment manager.
     */
    private val dialogFragmentManager: FragmentManager
        get() = fragment.childFragmentManager

    /**
     * Called when the requested permissions were denied.
     *
     * @param permissions Array of permissions which were denied
     */
    override fun onPermissionsDenied(permissions: Array<out String>?) {
        // The array comes non-null from PermissionsHelper, which the !! relies on.
        showPermissionRationaleDialogs(permissions!!)
    }

    /**
     * Must be called from the fragment's own onRequestPermissionsResult; without it neither
     * callback runs, and no call is placed after a request.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionsHelper.handleRequestResult(requestCode, permissions, grantResults)
    }

    /**
     * Called when the requested permissions were granted.
     *
     * @param permissions Array of permissions which were granted
     */
    override fun onPermissionsGranted(permissions: Array<out String>?) {
            // Dials the last number given to callPhoneNumber, whichever permissions the array
            // holds.
            dialPhoneNumber(phoneNumber)
    }

    fun callPhoneNumber(phoneNumber: String) {
        if (!isValidPhoneNumber(phoneNumber)) {
            return
        }

        // Stored because the permission result arrives later through a callback; a second call
        // before that result replaces the number that will be dialed.
        this.phoneNumber = phoneNumber

        val messageDialog = CCCommonMessageDialog.newInstance()
        // Not cancelable, so closing is left to its buttons, whose types reach handleCallButton.
        messageDialog.isCancelable = false

        val btnList = ArrayList<CBDisplayButton>()
        btnList.add(CBDisplayButton(getStringOrEmpty(R.string.e), CBDisplayButtonAction.IGNORE, CBDisplayButton
            .typeSecond))
        btnList.add(CBDisplayButton(getStringOrEmpty(R.string.w), CBDisplayButtonAction.IGNORE, CBDisplayButton
            .typeFirst))
        // The number is the dialog title, with a string resource as the message.
        messageDialog.setupWithOrientation(
            CBDisplayMessage(phoneNumber, getStringOrEmpty(R.string.F),
                false, btnList),
            Configuration.ORIENTATION_UNDEFINED,
            false
        )

        setDialogWidth(messageDialog)

        messageDialog.setDismissListener {
            button -> handleCallButton(messageDialog, this, phoneNumber, button)}
        messageDialog.show(dialogFragmentManager, CCCommonMessageDialog::class.java.name)
    }

    /**
     * Runs when the object is built, so permissionsHelper is set before any public method runs;
     * PermissionsHelper reads fragment.activity at this moment.
     */
    init {
        permissionsHelper = PermissionsHelper(fragment, this)
    }
}
