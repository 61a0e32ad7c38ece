package de.melretix.coreui

import android.view.View

interface FallbackHandle {

    /**
     * show fallback elements
     */

    fun show(vararg views: View)

    /**
     * hide fallback elements
     */

    fun hide()

    /**
     * main content view of empty view
     */
    var emptyView: View?

}
