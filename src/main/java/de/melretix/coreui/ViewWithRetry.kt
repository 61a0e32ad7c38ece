/*
 * Contract for a view that can show or hide a retry view.
 */
package de.melretix.coreui

interface ViewWithRetry {

    fun showRetryView()

    fun hideRetryView()


}
