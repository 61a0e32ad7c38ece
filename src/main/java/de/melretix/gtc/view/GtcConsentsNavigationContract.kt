package de.melretix.gtc.view

/**
 * GtcConsentTanFragment calls onBackPressed on a parent implementing this, through a safe cast.
 */
interface GtcConsentsNavigationContract {
    fun onConsentsSelected(selectedConsentIds: List<String>)
    fun onCloseRequested()
    fun onBackPressed()
    fun showMessage(message: String)
}
