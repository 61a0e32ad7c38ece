package de.melretix.coreui.widgets.popup

import android.view.View

interface PopupHeaderProvider {
    /**
     * Method to provide a custom view to be shown in the popup header, or null for none
     */
    fun getHeaderView(): View?
}
