/*
 * Shows an alert that asks the user to install the SCA app and cannot be cancelled. Its install
 * button opens the Play Store page for the package that ScaUtils picks.
 */
package de.melretix.interapp.sca

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.melretix.coreui.utils.openPlayStore
import de.melretix.interapp.sca.model.ScaUtils

class ScaAppInstallDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Strings are read through builder.context, which carries the ScaInstallTheme styling. The
        // fragment must be attached to an activity when the dialog is created.
        val builder = AlertDialog.Builder(activity!!, R.style.ScaInstallTheme)
        builder
            .setTitle(builder.context.getString(R.string.cb_sca_installtitle))
            .setMessage(builder.context.getString(R.string.cb_sca_installmessage))
        // With cancel disabled, a back press or a tap outside does not close the dialog. Only the
        // two buttons close it, through AlertDialog's own dismiss after a click.
        isCancelable = false
        builder.setPositiveButton(builder.context.getString(R.string.cb_sca_install)) { dialog, _ ->
            onPositiveClick(
                builder,
                dialog,
            )
        }
        builder.setNegativeButton(builder.context.getString(R.string.cb_sca_cancel)) { dialog, _ ->
            onNegativeClick(
                dialog,
            )
        }
        return builder.create()
    }

    private fun onNegativeClick(dialog: DialogInterface) {}

    private fun onPositiveClick(builder: AlertDialog.Builder, dialog: DialogInterface) {
        builder.context.openPlayStore(ScaUtils.getAppPackage())
    }
}
