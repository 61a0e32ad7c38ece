/*
 * Declares the four user choices the rating dialog reports.
 */
package de.melretix.apprating.view

interface AppRatingActionsListener {
    fun onPostpone()
    fun onRemindLater()
    fun onRateApp()
    fun onNeverShowAgain()
}
