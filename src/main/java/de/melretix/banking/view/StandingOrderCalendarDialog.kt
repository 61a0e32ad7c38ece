/*
 * Dialog that keeps an OnStandingInstructionSelectedListener and passes it to a hosted
 * CCCashTransferFutureStandingInstructionFragment whenever configureNavigationPopup is called with
 * one, so that fragment can report the chosen standing instruction.
 */
package de.melretix.banking.view

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.coreui.widgets.popup.WidgetModel

@StabilityInferred(parameters = 0)
class StandingOrderCalendarDialog :
    CCCustomDialog() {

    companion object {
        fun newInstance(bundle: Bundle): StandingOrderCalendarDialog {
            val standingOrderCalendarDialog = StandingOrderCalendarDialog()
            // Storing the bundle as fragment arguments lets it be restored when the system
            // recreates the dialog.
            standingOrderCalendarDialog.arguments = bundle
            return standingOrderCalendarDialog
        }
    }

    private var listener: CCCashTransferFutureStandingInstructionFragment.OnStandingInstructionSelectedListener? =
        null

    /**
     * Must be set before configureNavigationPopup runs; otherwise setSelectionListener receives
     * null.
     */
    fun setListener(listener: CCCashTransferFutureStandingInstructionFragment.OnStandingInstructionSelectedListener?) {
        this.listener = listener
    }

    override fun configureNavigationPopup(pMdlWdg: WidgetModel?, fragment: Fragment?) {
        // A null fragment or any other fragment type is ignored.
        if (fragment is CCCashTransferFutureStandingInstructionFragment) {
            fragment.setSelectionListener(listener)
        }
    }
}
