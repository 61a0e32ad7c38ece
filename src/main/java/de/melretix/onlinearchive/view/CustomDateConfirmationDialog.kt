/*
 * A custom dialog that stores a date-change listener and passes it to its destination fragment
 * when that fragment is a CBDateFragment. Set the listener before the popup is configured, because
 * only the value stored at that moment is handed on.
 */
package de.melretix.onlinearchive.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.coreui.widgets.popup.WidgetModel
import de.melretix.generic.ui.CBDateFragment

class CustomDateConfirmationDialog : CCCustomDialog() {

    private var dateChangeListener: CBDateFragment.DateChangeListener? = null

    fun setDateChangeListener(dateChangeListener: CBDateFragment.DateChangeListener?) {
        this.dateChangeListener = dateChangeListener
    }

    /**
     * Fragments of any other type are left untouched, and a null listener is passed through as
     * null.
     */
    override fun configureNavigationPopup(widgetModel: WidgetModel?, destFragment: Fragment) {
        (destFragment as? CBDateFragment)?.setDateChangeListener(dateChangeListener)
    }

    companion object {
        fun newInstance(args: Bundle): CustomDateConfirmationDialog {
            val fragment = CustomDateConfirmationDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
