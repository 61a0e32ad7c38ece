/*
 * Contract to mark views as loading and to hide the loading state later.
 */
package de.melretix.coreui

import android.view.View

interface ProgressbarHandle {

    fun setLoadingViews(vararg views: View)

    fun hideLoading()

}
