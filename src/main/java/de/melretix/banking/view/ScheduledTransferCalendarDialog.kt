/*
 * Dialog that keeps an OnFutureDateSelectedListener and passes it to a hosted
 * CCCashTransferFutureDateFragment whenever configureNavigationPopup is called with one.
 */
package de.melretix.banking.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.coreui.widgets.popup.WidgetModel

class ScheduledTransferCalendarDialog : CCCustomDialog() {

    companion object {
        fun newInstance(bundle: Bundle): ScheduledTransferCalendarDialog {
            val standingOrderCalendarDialog = ScheduledTransferCalendarDialog()
            // Setting the bundle as fragment arguments lets it be restored when the system
            // recreates the dialog.
            standingOrderCalendarDialog.arguments = bundle
            return standingOrderCalendarDialog
        }
    }

    private var listener: CCCashTransferFutureDateFragment.OnFutureDateSelectedListener? = null

    /**
     * Must be called before configureNavigationPopup runs, otherwise the fragment receives null.
     */
    fun setListener(listener: CCCashTransferFutureDateFragment.OnFutureDateSelectedListener?) {
        this.listener = listener
    }

    override fun configureNavigationPopup(pMdlWdg: WidgetModel?, fragment: Fragment?) {
        // A null fragment or any other fragment type is ignored.
        if (fragment is CCCashTransferFutureDateFragment) {
            fragment.setListener(listener)
        }
    }
}
