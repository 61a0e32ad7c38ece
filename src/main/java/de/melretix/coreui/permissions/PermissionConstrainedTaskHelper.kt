/*
 * Shows a dialog after a runtime permission is denied and offers to open the app's system settings
 * page. The constructor builds a PermissionsHelper with this object as its callback. The host
 * fragment must forward its onRequestPermissionsResult here; this class passes it to the helper,
 * which then calls onPermissionsGranted or onPermissionsDenied. A denial leads to one dialog for
 * each permission the system will no longer ask for, shown in the fragment's child fragment
 * manager. A grant runs the pending action once if its permission is among those granted.
 */
package de.melretix.coreui.permissions

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.melretix.core.CCConfigBase
import de.melretix.core.model.displaymessage.CBDisplayButton
import de.melretix.core.model.displaymessage.CBDisplayButtonAction
import de.melretix.core.model.displaymessage.CBDisplayMessage
import de.melretix.coreui.R
import de.melretix.coreui.generic.ui.CCCommonMessageDialog
import de.melretix.coreui.utils.CoreUiUtility

/**
 * Helper class which can be used to check and request permissions to perform a task which is constrained by that permission
 */
class PermissionConstrainedTaskHelper(private val fragment: Fragment) : PermissionsHelper.PermissionsCallback {
    private val permissionsHelper: PermissionsHelper
    /**
     * The permission and the action to run once that permission is granted; both are cleared
     * together after the action runs.
     */
    private var pendingPermission: String? = null
    private var pendingAction: Runnable? = null

    init {
        permissionsHelper = PermissionsHelper(fragment, this)
    }

    /**
     * Returns an empty string while the fragment has no context, so dialog texts are never null.
     */
    private fun getStringOrEmpty(resId: Int): String{
        val str = fragment.context?.getString(resId)
        return str?: ""
    }

    private fun showPermissionDeniedDialog(permissions: Array<out String>) {
        for (permission in permissions) {
            // After a denial, false here means the system will no longer show its request for this
            // permission, so only the settings screen can grant it; permissions that can still
            // show a rationale get no dialog.
            val shouldShowRequestRationale = fragment.shouldShowRequestPermissionRationale(permission)
            if (!shouldShowRequestRationale) {
                // The second-type button only closes the dialog; the first-type button leads to
                // the app settings through handleDialogButton.
                val btnList = listOf(
                    CBDisplayButton(getStringOrEmpty(R.string.e),
                        CBDisplayButtonAction.IGNORE,
                        CBDisplayButton.typeSecond),
                    CBDisplayButton(getStringOrEmpty(R.string.B),
                        CBDisplayButtonAction.IGNORE,
                        CBDisplayButton.typeFirst),)
                val message = CBDisplayMessage(getStringOrEmpty(R.string.p),
                    getStringOrEmpty(R.string.q),
                    false,
                    btnList)
                // A denied POST_NOTIFICATIONS never shows a dialog even though its message is
                // built; every other such permission gets its own dialog, so two denials stack two
                // dialogs.
                if (permission != Manifest.permission.POST_NOTIFICATIONS) {
                    showMessageDialog(message)
                }
            }
        }
    }

    private fun openAppSettings() {
        val intent = Intent()
        // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS; with
        // the package: data URI below it opens this app's own settings page.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", fragment.activity?.packageName, null)
        fragment.startActivity(intent)
    }

    private fun setDialogWidth(messageDialog: CCCommonMessageDialog) {
        // On a tablet the dialog takes two fifths of the screen width, e.g. 1080 px gives
        // 432 px; otherwise it takes the full width.
        if (CCConfigBase.isTablet) {
            messageDialog.setDialogSize(2 * CoreUiUtility.getScreenWidth() / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            messageDialog.setDialogSize(CoreUiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private fun showMessageDialog(cbDisplayMessage: CBDisplayMessage) {
        val messageDialog = CCCommonMessageDialog.newInstance()
        // Not cancelable, so an outside touch does not close it and the back key is handled only
        // by the listener below.
        messageDialog.isCancelable = false
        messageDialog.setupWithOrientation(cbDisplayMessage, Configuration.ORIENTATION_UNDEFINED, false)

        setDialogWidth(messageDialog)

        messageDialog.setOnBackPressedListener { dismissDialog(messageDialog) }
        // The listener receives the type of the pressed button.
        messageDialog.setDismissListener {
            button -> handleDialogButton(this, messageDialog, button)
        }
        // Shown in the child fragment manager, which ties the dialog to this fragment's lifecycle.
        messageDialog.show(fragment.childFragmentManager, CCCommonMessageDialog::class.java.name)
    }

    private fun dismissDialog(messageDialog: CCCommonMessageDialog) {
        messageDialog.dismiss()
    }

    private fun handleDialogButton(permissionConstrainedTaskHelper: PermissionConstrainedTaskHelper,
                                   messageDialog: CCCommonMessageDialog, button: Int) {
        // Any other button value only dismisses the dialog.
        if (button == CBDisplayButton.typeFirst) {
            permissionConstrainedTaskHelper.openAppSettings()
        }
        messageDialog.dismiss()
    }

    /**
     * Called when the requested permissions were denied.
     *
     * @param permissions Array of permissions which were denied
     */
    override fun onPermissionsDenied(permissions: Array<out String>?) {
        // PermissionsHelper passes the non-null array from the result, which the !! relies on.
        showPermissionDeniedDialog(permissions!!)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Must be called from the fragment's own onRequestPermissionsResult; PermissionsHelper
        // ignores results whose request code is not its own.
        permissionsHelper.handleRequestResult(requestCode, permissions, grantResults)
    }

    /**
     * Called when the requested permissions were granted.
     *
     * @param permissions Array of permissions which were granted
     */
    override fun onPermissionsGranted(permissions: Array<out String>?) {
        // The action runs only if its permission is in the granted array. For example, a pending
        // CAMERA with a grant of only RECORD_AUDIO leaves both fields set.
        if (pendingPermission != null && permissions != null && permissions.contains(pendingPermission)) {
            pendingAction?.run()
            pendingAction = null
            pendingPermission = null
        }
    }
}
